package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;

/**
 * 追加プレイヤークラス3
 */
public class Ally_Add3 extends Ally_Base {

    // パワーの最大値
    private final static int MAX_POWER = 6;
    // シールドの最大値
    private final static int MAX_SHIELD = 5;
    // 加速の最大値
    private final static int MAX_SPEED = 3;

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Add3(Context ctx) {
        super(ctx);
        readBitmap();
    }

    @Override
    public int getMaxShield() {
        return MAX_SHIELD;
    }

    @Override
    public int getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public int getMaxSpeed() {
        return MAX_SPEED;
    }

    /**
     * ビットマップをキャッシュから取得する
     */
    private void readBitmap() {

        Resources res = mContext.getResources();
        CacheImageManager cacheManager = CacheImageManager.getObject();
        if (cacheManager != null) {
            // キャッシュから読み込み
            mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_add3);
            mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_add3_left);
            mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_add3_right);

            mAlly_s = CacheImageManager.getImageFromResource(R.drawable.ally_add3_s);
            mAllyLeft_s = CacheImageManager.getImageFromResource(R.drawable.ally_add3_left_s);
            mAllyRight_s = CacheImageManager.getImageFromResource(R.drawable.ally_add3_right_s);
            mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_add3_shield);
            mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
        } else {
            mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_add3, mOption);
            mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_add3_left, mOption);
            mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_add3_right, mOption);

            mAlly_s = BitmapFactory.decodeResource(res, R.drawable.ally_add3_s, mOption);
            mAllyLeft_s = BitmapFactory.decodeResource(res, R.drawable.ally_add3_left_s, mOption);
            mAllyRight_s = BitmapFactory.decodeResource(res, R.drawable.ally_add3_right_s, mOption);
            mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_add3_shield, mOption);
            mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
        }
        mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
    }

    /**
     * パワーレベル（シールドの数）を設定する
     *
     * @param pow int パワー
     */
    @Override
    public void setPower(int pow) {
        if (pow > MAX_SHIELD) {
            mPower = MAX_SHIELD;
        } else {
            mPower = pow;
        }
    }
}
