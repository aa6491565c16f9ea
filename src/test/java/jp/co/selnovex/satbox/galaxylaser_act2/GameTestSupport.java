package jp.co.selnovex.satbox.galaxylaser_act2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.concurrent.Callable;

import jp.co.selnovex.satbox.galaxylaser_act2.view.StageView;

/** What the tests of the game and the rankings share: the host's surface and waiting for threads. */
final class GameTestSupport {
	private GameTestSupport() {
	}

	/** Runs the main looper until cond holds (the draw thread and the ranking calls post to it). */
	static void waitFor(Callable<Boolean> cond, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		boolean met;
		while (!(met = cond.call()) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("condition not met in " + ms + " ms", met);
	}

	/** The device's part: a surface whose canvas draws into a bitmap; the game loop then runs. */
	static void createSurface(StageView view) {
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 320),
				Math.max(view.getHeight(), 480), Bitmap.Config.ARGB_8888);
		view.surfaceCreated(new SurfaceHolder() {
			public void addCallback(Callback callback) {}
			public void removeCallback(Callback callback) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int width, int height) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() { return new Canvas(bitmap); }
			public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
			public void unlockCanvasAndPost(Canvas canvas) {}
			public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
			public Surface getSurface() { return null; }
		});
	}
}
