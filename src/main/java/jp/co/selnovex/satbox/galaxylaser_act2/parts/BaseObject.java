/*
 * Common base for game sprites: it holds a bitmap and its size, plus a position that each move
 * call shifts by a direction vector. It also carries id, type, power, score and message values
 * that subclasses and callers read and write. setImage loads the bitmap from CacheImageManager
 * when one exists and otherwise decodes it in ARGB_4444. draw paints the bitmap at the position
 * unless it is null or recycled. release frees the bitmap only when no cache claims that resource.
 * Subclasses must supply calcDirection to set their motion.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Direction;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * GalaxyLaser GamePart 親クラス
 */

public abstract class BaseObject {

    //色の種類
    public static final int S_RED = 0;
    /**
     * Colour codes run from 0 to 6; nothing in this class reads them.
     */
    public static final int S_ORANGE = 1;
    public static final int S_PURPLE = 2;
    public static final int S_YELLOW = 3;
    public static final int S_GREEN = 4;
    public static final int S_PINK = 5;
    public static final int S_BLACK = 6;


    protected String mMessage;
    protected int mID;
    /**
     * getPosition returns this same instance, so a caller that changes it moves the sprite
     * directly. setPosition stores the caller's object rather than a copy.
     */
    protected Position mPosition = new Position();
    protected Direction mDirection = new Direction();
    protected Bitmap mImage = null;
    protected Size mSize = null;
    protected int mPower;
    protected int mScore = 0;

    private int mType;
    protected int mResID;

    // ビットマップ生成用のオプション
    private BitmapFactory.Options mOption = new BitmapFactory.Options();

    /**
     * コンストラクタ
     */
    public BaseObject() {
        // ARGB_4444 stores two bytes per pixel instead of four, halving decoded bitmap memory at
        // the cost of colour depth.
        mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
        mResID = 0;
    }

    /**
     * 各オブジェクトの初期値とないものは空メソッド
     */
    protected abstract void calcDirection();

    /**
     * パワーを増やす
     *
     * @param amount 増やす数
     */
    public void gainPower(int amount) {
        mPower += amount;
    }

    /**
     * IDを設定する
     *
     * @param id ID
     */
    public void setId(int id) {
        mID = id;
    }

    /**
     * IDを取得する
     *
     * @return int ID
     */
    public int getId() {
        return mID;
    }

    /**
     * イメージ画像を設定する
     *
     * @param res リソース
     * @param Id  イメージID
     */
    public void setImage(Resources res, int Id) {
        mResID = Id;
        CacheImageManager cacheManager = CacheImageManager.getObject();
        if (cacheManager != null) {

            // キャッシュから読み込み
            mImage = CacheImageManager.getImageFromResource(Id);
            // A cache miss still yields a bitmap, decoded here with the shared options.
            if (mImage == null) {
                mImage = BitmapFactory.decodeResource(res, Id, mOption);
            }
        } else {
            mImage = BitmapFactory.decodeResource(res, Id, mOption);
        }

        // After the first load mSize is updated in place, so a Size reference taken earlier from
        // getSize stays current when the image changes.
        if (mSize == null) {
            mSize = new Size(mImage.getWidth(), mImage.getHeight());
        } else {
            mSize.mWidth = mImage.getWidth();
            mSize.mHeight = mImage.getHeight();
        }
    }

    /**
     * イメージを描画する
     *
     * @param canvas キャンバス
     */
    public void draw(Canvas canvas) {
        if (mImage != null) {
            // BitmapがRecycleされていたら表示しない
            if (!mImage.isRecycled()) {
                canvas.drawBitmap(mImage, mPosition.x, mPosition.y, (Paint) null);
            }
        }
    }

    /**
     * 移動させる
     */
    public void move() {
        // The position advances by one direction step per call, so dx and dy are in pixels per
        // move call.
        mPosition.x += mDirection.dx;
        mPosition.y += mDirection.dy;
    }

    /**
     * 位置情報を取得する
     *
     * @return 位置情報
     */
    public Position getPosition() {
        return mPosition;
    }

    /**
     * 位置情報を設定する
     *
     * @param pos 位置情報
     */
    public void setPosition(Position pos) {
        mPosition = pos;
    }

    /**
     * サイズ情報を取得する
     *
     * @return サイズ情報
     */
    public Size getSize() {
        return mSize;
    }

    /**
     * メッセージを設定する
     *
     * @param message メッセージ
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * メッセージを取得する
     *
     * @return メッセージ
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * パワーを取得する
     *
     * @return パワー
     */
    public int getPower() {
        return mPower;
    }

    /**
     * スコアを返す
     *
     * @return スコア
     */
    public int getScore() {
        return mScore;
    }

    /**
     * タイプを設定する
     *
     * @param type タイプ
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * タイプを取得する
     *
     * @return タイプ
     */
    public int getType() {
        return mType;
    }

    /**
     * ビットマップを取得する
     *
     * @return ビットマップ
     */
    public Bitmap getBitmap() {
        return mImage;
    }

    /**
     * リソースIDを取得する
     *
     * @return リソースID
     */
    public int getResourceID() {
        return mResID;
    }

    /**
     * 領域解放処理
     */
    public void release() {
        if (mImage != null) {
            CacheImageManager cacheManager = CacheImageManager.getObject();
            // Without a cache, the bitmap is recycled. With a cache, a bitmap whose resource ID
            // the cache reports as enabled is left unrecycled here.
            if (cacheManager == null) {
                recycle();
            } else {
                if (!cacheManager.isCacheEnabled(mResID)) {
                    recycle();
                }
            }
        }
    }

    private void recycle() {
        // mImage is cleared only when this call recycles it; draw already skips a null or recycled
        // bitmap.
        if (!mImage.isRecycled()) {
            mImage.recycle();
            mImage = null;
        }
    }
}
