/*
 * Creates the speed pickup at a given position: ItemBase is set up first, then the pickup's image
 * is loaded from resources and its kind is set.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * スピードアイテムクラス
 */
public class SpeedItem extends ItemBase {

    /**
     * コンストラクタ
     *
     * @param position 作成位置
     * @param ctx      コンテキスト
     */
    public SpeedItem(Position position, Context ctx) {
        super(position, ctx);

        Resources r = ctx.getResources();
        setImage(r, R.drawable.speed_item);      // アイテムイメージ設定
        // This Item value, together with the image, is the only thing that sets this pickup apart
        // from its sibling classes.
        setItem(Item.Speed);
    }
}
