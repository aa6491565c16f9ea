package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 追加プレイヤークラス2
 */
public class Ally_Add2 extends Ally_Base {

    // パワーの最大値
    private final static int MAX_POWER = 4;
    // シールドの最大値
    private final static int MAX_SHIELD = 3;
    // 加速の最大値
    private final static int MAX_SPEED = 7;

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Add2(Context ctx) {
        super(ctx);
        readBitmap(R.drawable.ally_add2, R.drawable.ally_add2_left, R.drawable.ally_add2_right,
                R.drawable.ally_add2_s, R.drawable.ally_add2_left_s, R.drawable.ally_add2_right_s,
                R.drawable.ally_add2_shield);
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
