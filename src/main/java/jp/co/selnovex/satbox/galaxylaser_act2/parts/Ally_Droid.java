/*
 * Builds the droid player ship: three fixed stat values go to Ally_Base first, then the seven ship
 * bitmaps are loaded from drawable resources.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * ドロイドプレイヤークラス（シールド 6、パワー 4、加速 5）
 */
public class Ally_Droid extends Ally_Base {

    /**
     * コンストラクタ
     *
     * @param ctx コンテキスト
     */
    public Ally_Droid(Context ctx) {
        super(ctx, 6, 4, 5);
        // The bitmaps are passed in the same order that the other ship classes use.
        readBitmap(R.drawable.ally_droid, R.drawable.ally_droid_left, R.drawable.ally_droid_right,
                R.drawable.ally_droid_s, R.drawable.ally_droid_left_s, R.drawable.ally_droid_right_s,
                R.drawable.ally_droid_shield);
    }
}
