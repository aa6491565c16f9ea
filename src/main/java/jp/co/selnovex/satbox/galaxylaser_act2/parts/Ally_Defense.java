package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 防御重視プレイヤークラス
 */
public class Ally_Defense extends Ally_Base {

    // パワーの最大値
    private final static int MAX_POWER = 2;
    // シールドの最大値
    private final static int MAX_SHIELD = 7;
    // 加速の最大値
    private final static int MAX_SPEED = 3;

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Defense(Context ctx) {
        super(ctx);
        readBitmap(R.drawable.ally_defense, R.drawable.ally_defense_left, R.drawable.ally_defense_right,
                R.drawable.ally_defense_s, R.drawable.ally_defense_left_s, R.drawable.ally_defense_right_s,
                R.drawable.ally_defense_shield);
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
