/*
 * Pickup item that sets the double-shot sprite and tags itself with Item.DoubleShot; position
 * handling is left to ItemBase.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * ダブルショットアイテムクラス
 */
public class DoubleShotItem extends ItemBase {

    /**
     * コンストラクタ
     *
     * @param position 作成位置
     * @param ctx      コンテキスト
     */
    public DoubleShotItem(Position position, Context ctx) {
        super(position, ctx);

        // Resources come from the context passed in rather than from a stored field.
        Resources r = ctx.getResources();
        setImage(r, R.drawable.doubleshot_item);      // アイテムイメージ設定
        setItem(Item.DoubleShot);
    }
}
