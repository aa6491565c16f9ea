/*
 * Defines a player ship with caps of 5 power, 4 shield and 5 speed, which it reports through the
 * overridden getters. The constructor runs the base setup and then fills the inherited sprite
 * fields. Eight bitmaps cover straight, left and right flight in two sets, plus the shield and
 * injection images. They come from CacheImageManager when a cache object exists and are decoded
 * from resources otherwise. A dummy sprite is always decoded directly.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;

/**
 * パワー重視プレイヤークラス
 */
public class Ally_Power extends Ally_Base {

    // パワーの最大値
    private final static int MAX_POWER = 5;
    // シールドの最大値
    private final static int MAX_SHIELD = 4;
    // 加速の最大値
    private final static int MAX_SPEED = 5;

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Power(Context ctx) {
        // readBitmap reads mContext from the base class, so it must run only after super(ctx) has
        // finished.
        super(ctx);
        readBitmap();
    }

    /**
     * シールドの最大値を返す
     *
     * @return int シールドの最大値
     */
    @Override
    public int getMaxShield() {
        // The shield cap is 4, one below the power and speed caps of 5.
        return MAX_SHIELD;
    }

    /**
     * パワーの最大値を返す
     *
     * @return int パワーの最大値
     */
    @Override
    public int getMaxPower() {
        return MAX_POWER;
    }

    /**
     * スピードの最大値を返す
     *
     * @return int スピードの最大値
     */
    @Override
    public int getMaxSpeed() {
        return MAX_SPEED;
    }

    /**
     * ビットマップをキャッシュから取得する
     */
    private void readBitmap() {

        Resources res = mContext.getResources();
        // A null cache object means no cache exists, so the else branch decodes each bitmap with
        // the inherited mOption. Otherwise all eight images are taken straight from the cache
        // lookups, with no decode fallback per image.
        CacheImageManager cacheManager = CacheImageManager.getObject();
        if (cacheManager != null) {
            // キャッシュから読み込み
            mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_power);
            mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_power_left);
            mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_power_right);

            mAlly_s = CacheImageManager.getImageFromResource(R.drawable.ally_power_s);
            mAllyLeft_s = CacheImageManager.getImageFromResource(R.drawable.ally_power_left_s);
            mAllyRight_s = CacheImageManager.getImageFromResource(R.drawable.ally_power_right_s);
            mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_power_shield);
            mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
        } else {
            mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_power, mOption);
            mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_power_left, mOption);
            mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_power_right, mOption);

            mAlly_s = BitmapFactory.decodeResource(res, R.drawable.ally_power_s, mOption);
            mAllyLeft_s = BitmapFactory.decodeResource(res, R.drawable.ally_power_left_s, mOption);
            mAllyRight_s = BitmapFactory.decodeResource(res, R.drawable.ally_power_right_s, mOption);
            mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_power_shield, mOption);
            mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
        }
        // The dummy sprite bypasses the cache in both branches and is decoded afresh each time an
        // instance is built.
        mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
    }

    /**
     * パワーレベルを設定する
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
