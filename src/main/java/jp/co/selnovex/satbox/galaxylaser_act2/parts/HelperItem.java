/*
 * Builds a pickup that ItemBase sets moving with dx 0 and dy 3, shows the helperitem image, and is
 * tagged Item.Helper so pickup handling can identify it.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class HelperItem extends ItemBase{

	/**
	 * コンストラクタ
	 * @param position 座標
	 * @param context コンテキスト
	 */
	public HelperItem(Position position, Context context) {
		super(position, context);

		Resources res = context.getResources();

		setImage(res, R.drawable.helperitem);
		// The tag is what getItem() later reports; the image alone does not identify the item.
		setItem(Item.Helper);

	}

}
