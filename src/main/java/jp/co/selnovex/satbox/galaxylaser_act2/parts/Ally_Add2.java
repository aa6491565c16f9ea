/*
 * Defines a selectable ship with maximum shield 3, power 4 and speed 7, loading its own images in
 * the order readBitmap expects.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 追加プレイヤークラス2（シールド 3、パワー 4、加速 7）
 */
public class Ally_Add2 extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Add2(Context ctx) {
        super(ctx, 3, 4, 7);
        readBitmap(R.drawable.ally_add2, R.drawable.ally_add2_left, R.drawable.ally_add2_right,
                R.drawable.ally_add2_s, R.drawable.ally_add2_left_s, R.drawable.ally_add2_right_s,
                R.drawable.ally_add2_shield);
    }
}
