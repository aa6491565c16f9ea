/*
 * Overlap test for two axis-aligned rectangles, each given as a top-left Position plus a Size.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * 当たり判定
 */
public class HitObject {
	/** ２つの矩形が重なっていれば true（境界の接触も含む） */
	public static boolean isHit(Position p1, Size s1, Position p2, Size s2) {
		return p1.x + s1.mWidth >= p2.x && p1.x <= p2.x + s2.mWidth
				&& p1.y + s1.mHeight >= p2.y && p1.y <= p2.y + s2.mHeight;
	}
}
