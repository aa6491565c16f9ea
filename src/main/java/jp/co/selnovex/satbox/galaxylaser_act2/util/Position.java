/*
 * Mutable pixel coordinate pair; the constructor with no arguments starts at 0,0, and set
 * overwrites both values.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * 座標（画面のピクセル）
 */
public class Position {
	public int x;
	public int y;

	/** 原点 */
	public Position() {
		this(0, 0);
	}

	public Position(int x, int y) {
		set(x, y);
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
