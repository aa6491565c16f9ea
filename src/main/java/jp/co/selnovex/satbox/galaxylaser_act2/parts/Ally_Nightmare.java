/*
 * Builds the nightmare player ship: three fixed stat values go to Ally_Base first, then the seven
 * ship bitmaps are loaded from drawable resources.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * ナイトメアプレイヤークラス（シールド 5、パワー 7、加速 6）
 */
public class Ally_Nightmare extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Nightmare(Context ctx) {
        super(ctx, 5, 7, 6);
        // The bitmaps are passed in the same order that the other ship classes use.
        readBitmap(R.drawable.ally_nightmare, R.drawable.ally_nightmare_left, R.drawable.ally_nightmare_right,
                R.drawable.ally_nightmare_s, R.drawable.ally_nightmare_left_s, R.drawable.ally_nightmare_right_s,
                R.drawable.ally_nightmare_shield);
    }
}
