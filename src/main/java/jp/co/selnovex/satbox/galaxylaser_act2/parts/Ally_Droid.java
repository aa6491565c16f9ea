package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * ドロイドプレイヤークラス
 */
public class Ally_Droid extends Ally_Base {

    // パワーの最大値
    private final static int MAX_POWER = 4;
    // シールドの最大値
    private final static int MAX_SHIELD = 6;
    // 加速の最大値
    private final static int MAX_SPEED = 5;

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Droid(Context ctx) {
        super(ctx);
        readBitmap(R.drawable.ally_droid, R.drawable.ally_droid_left, R.drawable.ally_droid_right,
                R.drawable.ally_droid_s, R.drawable.ally_droid_left_s, R.drawable.ally_droid_right_s,
                R.drawable.ally_droid_shield);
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
