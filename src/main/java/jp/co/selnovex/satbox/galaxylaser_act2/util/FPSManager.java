/*
 * Paces a loop: startFrame marks when a frame begins, and sleep pads out the rest of its fixed
 * length.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * フレームレートを一定に保つ
 */
public class FPSManager {
	private final long mFrameTime;
	private long mStart;

	public FPSManager(int fps) {
		// 60 fps gives 16 ms because of integer division; fps must not be zero.
		mFrameTime = 1000 / fps;
	}

	/** フレームの開始時刻を記録する */
	public void startFrame(long now) {
		mStart = now;
	}

	/** フレームの残り時間だけ眠る */
	public void sleep(long now) {
		long wait = mFrameTime - (now - mStart);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				// 次のフレームへ進む
			}
		}
	}
}
