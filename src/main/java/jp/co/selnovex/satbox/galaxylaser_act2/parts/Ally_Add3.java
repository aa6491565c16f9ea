/*
 * Defines a selectable ship with maximum shield 5, power 6 and speed 3, loading its own images in
 * the order readBitmap expects.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 追加プレイヤークラス3（シールド 5、パワー 6、加速 3）
 */
public class Ally_Add3 extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Add3(Context ctx) {
        super(ctx, 5, 6, 3);
        readBitmap(R.drawable.ally_add3, R.drawable.ally_add3_left, R.drawable.ally_add3_right,
                R.drawable.ally_add3_s, R.drawable.ally_add3_left_s, R.drawable.ally_add3_right_s,
                R.drawable.ally_add3_shield);
    }
}
