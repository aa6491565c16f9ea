/*
 * Lazily created singleton that holds the scale from the 480x800 design size to the real display,
 * computed once from the display metrics of the first context passed in.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

/**
 * 画面サイズの倍率（480x800 の設計サイズから実際の画面へ）
 */
public class ChangeRate {
	private static final float BASE_WIDTH = 480f;
	private static final float BASE_HEIGHT = 800f;

	private static ChangeRate mSelf = null;
	private PointF mResize;

	private ChangeRate(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1080x1920 screen gives x 2.25 and y 2.4; the values are never computed
		// again after this.
		mResize = new PointF(dm.widthPixels / BASE_WIDTH, dm.heightPixels / BASE_HEIGHT);
	}

	public static synchronized ChangeRate getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new ChangeRate(context);
		}
		return mSelf;
	}

	/**
	 * 倍率（x:横 y:縦）
	 */
	public PointF getResize() {
		return mResize;
	}
}
