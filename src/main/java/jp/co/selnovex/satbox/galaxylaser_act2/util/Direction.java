/*
 * Mutable movement step for one frame, held as public x and y deltas.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * １フレームあたりの移動量
 */
public class Direction {
	public int dx;
	public int dy;
}
