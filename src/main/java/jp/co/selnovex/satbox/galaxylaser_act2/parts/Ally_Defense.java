/*
 * Defines a selectable ship with maximum shield 7, power 2 and speed 3, loading its own images in
 * the order readBitmap expects.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 防御重視プレイヤークラス（シールド 7、パワー 2、加速 3）
 */
public class Ally_Defense extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Defense(Context ctx) {
        super(ctx, 7, 2, 3);
        readBitmap(R.drawable.ally_defense, R.drawable.ally_defense_left, R.drawable.ally_defense_right,
                R.drawable.ally_defense_s, R.drawable.ally_defense_left_s, R.drawable.ally_defense_right_s,
                R.drawable.ally_defense_shield);
    }
}
