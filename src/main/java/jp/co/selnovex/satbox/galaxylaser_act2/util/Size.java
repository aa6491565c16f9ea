/*
 * Width and height pair with public fields; the one-argument constructor makes a square.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * 大きさ（幅と高さ）
 */
public class Size {
	public int mWidth;
	public int mHeight;

	public Size(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	/** 正方形 */
	public Size(int side) {
		this(side, side);
	}
}
