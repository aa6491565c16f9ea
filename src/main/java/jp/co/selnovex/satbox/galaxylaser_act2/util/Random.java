/*
 * A single java.util.Random that the whole game shares, created lazily on the first call to
 * getInstance.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * ゲーム全体で共有する乱数
 */
public class Random extends java.util.Random {
	private static final long serialVersionUID = 1L;
	private static Random mSelf;

	public static synchronized Random getInstance() {
		if (mSelf == null) {
			mSelf = new Random();
		}
		return mSelf;
	}
}
