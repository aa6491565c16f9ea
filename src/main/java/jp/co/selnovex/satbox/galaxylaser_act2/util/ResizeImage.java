/*
 * Draws a bitmap at a design-space position, scaled on each axis by its own rate, and can free
 * that bitmap; once it has been recycled, draw does nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 倍率に合わせて拡大縮小して描く画像（位置は設計サイズの座標）
 */
public class ResizeImage {
	private Bitmap mBitmap;
	private int mX;
	private int mY;
	private float mRateX;
	private float mRateY;
	private RectF mDst = new RectF();

	public ResizeImage(Bitmap bitmap, int x, int y, float rateX, float rateY) {
		mBitmap = bitmap;
		mX = x;
		mY = y;
		mRateX = rateX;
		mRateY = rateY;
	}

	public void setPos(int x, int y) {
		mX = x;
		mY = y;
	}

	/**
	 * 描画する
	 * @param canvas キャンバス
	 * @param paint ペイント（null 可）
	 */
	public void draw(Canvas canvas, Paint paint) {
		// Drawing is skipped after recycling, because drawing a recycled bitmap throws.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// Both the position and the bitmap's own size are scaled: x 10 with width 50 at rate 2
			// gives left 20 and right 120.
			mDst.set(mX * mRateX, mY * mRateY,
					(mX + mBitmap.getWidth()) * mRateX, (mY + mBitmap.getHeight()) * mRateY);
			canvas.drawBitmap(mBitmap, null, mDst, paint);
		}
	}

	public void recycle() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null;
	}
}
