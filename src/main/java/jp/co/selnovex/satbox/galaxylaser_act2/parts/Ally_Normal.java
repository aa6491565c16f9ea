/*
 * Builds the standard player ship: three fixed stat values go to Ally_Base first, then the seven
 * ship bitmaps are loaded from drawable resources.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 標準プレイヤークラス（シールド 4、パワー 3、加速 4）
 */
public class Ally_Normal extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Normal(Context ctx) {
        super(ctx, 4, 3, 4);
        // The bitmaps are passed in the same order that the other ship classes use.
        readBitmap(R.drawable.ally_normal, R.drawable.ally_normal_left, R.drawable.ally_normal_right,
                R.drawable.ally_normal_s, R.drawable.ally_normal_left_s, R.drawable.ally_normal_right_s,
                R.drawable.ally_normal_shield);
    }
}
