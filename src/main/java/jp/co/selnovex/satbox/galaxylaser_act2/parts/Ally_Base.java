/*
 * Base class for the player's ships. A subclass passes its shield, power and speed maxima to the
 * constructor and its seven image IDs to readBitmap; setAllyState then picks the image from a bit
 * mask of direction, shield and nightmare, and resizes the hit box to match. Images come from
 * CacheImageManager when its cache exists and are decoded otherwise, and release recycles only the
 * decoded ones. The class also holds the shot bit flags, caps power at the maximum shield, and
 * draws an exhaust image under the ship when injection is on.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * 自機の親クラス
 * The subclasses load the ship images; this class picks one of them from the state bits.
 */
public abstract class Ally_Base extends BaseObject {

    // 自機画像の状態ビット（1:停止 2:左 4:右 8:シールド 0x10:ナイトメア、0:非表示）
    private static final int STATE_LEFT = 2;
    private static final int STATE_RIGHT = 4;
    private static final int STATE_SHIELD = 8;
    private static final int STATE_NIGHTMARE = 0x10;

    protected Context mContext;
    protected BitmapFactory.Options mOption = new BitmapFactory.Options();

    protected Bitmap mAlly;
    protected Bitmap mAllyLeft;
    protected Bitmap mAllyRight;
    protected Bitmap mAlly_s;
    protected Bitmap mAllyLeft_s;
    protected Bitmap mAllyRight_s;
    protected Bitmap mAllyShield;
    protected Bitmap mAllyInjection;
    protected Bitmap mAllyDummy;

    // ショットの種類（1:通常 2:ダブル 4:バック 8:パワー）
    private int mShot = 1;
    // 噴射を表示するか（クリアー時の演出）
    private boolean mInjection = false;
    // シールド・パワー・加速の最大値
    private int mMaxShield;
    private int mMaxPower;
    private int mMaxSpeed;

    /**
     * コンストラクタ
     *
     * @param context コンテキスト
     */
    public Ally_Base(Context context) {
        super();
        mContext = context;
        // ARGB_4444 stores each decoded pixel in 2 bytes instead of 4, halving memory for images
        // decoded here rather than taken from the cache.
        mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }

    /**
     * コンストラクタ（最大値を持つ機体）
     *
     * @param context   コンテキスト
     * @param maxShield シールドの最大値
     * @param maxPower  パワーの最大値
     * @param maxSpeed  加速の最大値
     */
    public Ally_Base(Context context, int maxShield, int maxPower, int maxSpeed) {
        this(context);
        mMaxShield = maxShield;
        mMaxPower = maxPower;
        mMaxSpeed = maxSpeed;
    }

    /**
     * 機体の画像を読み込む
     *
     * @param ids 通常、左、右、通常_s、左_s、右_s、シールドの順の画像ID
     */
    protected void readBitmap(int... ids) {
        // At least seven IDs are required; fewer throw ArrayIndexOutOfBoundsException.
        mAlly = readImage(ids[0]);
        mAllyLeft = readImage(ids[1]);
        mAllyRight = readImage(ids[2]);
        mAlly_s = readImage(ids[3]);
        mAllyLeft_s = readImage(ids[4]);
        mAllyRight_s = readImage(ids[5]);
        mAllyShield = readImage(ids[6]);
        mAllyInjection = readImage(R.drawable.ally_injection);
        // The dummy image is always decoded directly, never taken from the cache, which is why
        // release recycles it whatever the cache state.
        mAllyDummy = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ally_dummy, mOption);
    }

    // キャッシュがあればキャッシュから、なければデコード
    private Bitmap readImage(int id) {
        if (CacheImageManager.getObject() != null) {
            return CacheImageManager.getImageFromResource(id);
        }
        return BitmapFactory.decodeResource(mContext.getResources(), id, mOption);
    }

    public int getMaxShield() {
        return mMaxShield;
    }

    public int getMaxPower() {
        return mMaxPower;
    }

    public int getMaxSpeed() {
        return mMaxSpeed;
    }

    /**
     * パワー（シールドの数）を設定する。上限はシールドの最大値。
     *
     * @param power パワー
     */
    public void setPower(int power) {
        // Example: with a maximum shield of 3, setPower(5) stores 3; values below the maximum,
        // negatives included, are kept as given.
        mPower = Math.min(power, getMaxShield());
    }

    public int getShot() {
        return mShot;
    }

    public void setShot(int shot) {
        mShot = shot;
    }

    /**
     * 状態ビットから画像を選ぶ
     * 0 hides the ship; nightmare with shield shows the shield image; otherwise the direction
     * image, its "_s" form while the shield bit is set.
     *
     * @param res   リソース
     * @param state 状態ビット
     */
    public void setAllyState(Resources res, int state) {
        boolean shield = (state & STATE_SHIELD) != 0;
        // The checks run in order: 0 hides the ship; shield plus nightmare wins over direction;
        // left is tested before right, so a mask with both shows left. Example: 8|2 = 10 picks
        // mAllyLeft_s, 0x18 picks mAllyShield, and 1 or 0x10 alone picks mAlly.
        if (state == 0) {
            mImage = mAllyDummy;
        } else if (shield && (state & STATE_NIGHTMARE) != 0) {
            mImage = mAllyShield;
        } else if ((state & STATE_LEFT) != 0) {
            mImage = shield ? mAllyLeft_s : mAllyLeft;
        } else if ((state & STATE_RIGHT) != 0) {
            mImage = shield ? mAllyRight_s : mAllyRight;
        } else {
            mImage = shield ? mAlly_s : mAlly;
        }
        // The size follows the chosen image. It is created on the first call and updated in place
        // afterwards, so any holder of the Size object sees the new dimensions.
        if (mSize == null) {
            mSize = new Size(mImage.getWidth(), mImage.getHeight());
        } else {
            mSize.mWidth = mImage.getWidth();
            mSize.mHeight = mImage.getHeight();
        }
    }

    /**
     * 噴射を表示する
     *
     * @param injection 表示するか
     */
    public void setInjection(boolean injection) {
        mInjection = injection;
    }

    /**
     * This empty override means the base class's direction step does nothing for ships.
     */
    @Override
    protected void calcDirection() {
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mInjection && mImage != null && mAllyInjection != null && !mAllyInjection.isRecycled()) {
            // The exhaust is centred under the ship: with a 64-pixel ship and a 16-pixel exhaust
            // it starts 24 pixels in, just below the ship's bottom edge.
            canvas.drawBitmap(mAllyInjection, mPosition.x + (mSize.mWidth - mAllyInjection.getWidth()) / 2,
                    mPosition.y + mSize.mHeight, (Paint) null);
        }
    }

    /**
     * 領域解放処理
     * The cached images belong to CacheImageManager; only decoded ones are recycled.
     */
    @Override
    public void release() {
        // With a cache present, the images belong to CacheImageManager and are left alone, so the
        // cache state here must match the one when readBitmap ran.
        if (CacheImageManager.getObject() == null) {
            Bitmap[] images = { mAlly, mAllyLeft, mAllyRight, mAlly_s, mAllyLeft_s, mAllyRight_s,
                    mAllyShield, mAllyInjection };
            for (Bitmap image : images) {
                if (image != null) {
                    image.recycle();
                }
            }
        }
        if (mAllyDummy != null) {
            mAllyDummy.recycle();
        }
        // Clearing mImage leaves no reference to a recycled bitmap for later drawing.
        mImage = null;
    }
}
