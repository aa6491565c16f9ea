/*
 * Builds a pickup that falls at ItemBase's dy of 3, shows the rainbow_item image, and is tagged
 * Item.Rainbow for pickup handling.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class RainbowItem extends ItemBase{

	/**
	 * コンストラクタ
	 * @param position 座標
	 * @param context コンテキスト
	 */
	public RainbowItem(Position position, Context context) {
		super(position, context);

		Resources res = context.getResources();

		setImage(res, R.drawable.rainbow_item);
		// getItem() reports this tag once the item is collected.
		setItem(Item.Rainbow);

	}

}
