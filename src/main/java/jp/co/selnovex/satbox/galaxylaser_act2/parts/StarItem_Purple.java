/*
 * Builds the purple star pickup, which rises at dy -10 and gains 1 of downward speed per move, so
 * it peaks after ten moves.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class StarItem_Purple extends ItemBase{

	public StarItem_Purple(Position position, Context context) {
		super(position, context);

		Resources res = context.getResources();

		setImage(res, R.drawable.star4);
		setItem(Item.Star_Purple);

	}

	/* (非 Javadoc)
	 * 移動
	 */
	@Override
	public void move(){

		//移動
		super.move();

		//移動量加算
		mDirection.dy++;

	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {

		mDirection.dx = 0;
		// The ItemBase constructor reaches this override through init, so the launch speed is set
		// first.
		mDirection.dy = -10;

	}

}
