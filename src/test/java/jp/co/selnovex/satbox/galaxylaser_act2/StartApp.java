package jp.co.selnovex.satbox.galaxylaser_act2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleActivity;
import net.cyvenor.server.RewardServer;
import rankserver.RankingServer;

/**
 * The start (README): the host's part only. With the stand-in servers running, it launches the
 * manifest's MAIN/LAUNCHER activity under Robolectric, follows each activity the program starts
 * until the title, and saves a PNG of every screen under target/screens/.
 * Run alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.setProperty("cyvenor.server.url", "http://127.0.0.1:" + RewardServer.start(0));
		RankingServer.start(0);
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();

		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		int n = 0;
		while (intent != null) {
			Activity a = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			String name = a.getClass().getSimpleName();
			// the title's animation (TitleThread) and ObjectInit's loading run on their own threads
			Intent next = null;
			for (int ms = 0; ms < (a instanceof TitleActivity ? 3000 : 30000) && next == null; ms += 50) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				if (!(a instanceof TitleActivity)) {
					next = shadowOf(a).peekNextStartedActivity();
				}
			}
			File png = new File(dir, String.format("%02d-%s.png", ++n, name));
			save(a.getWindow().getDecorView(), png);
			System.out.println("screen " + n + ": " + name + " -> " + png);
			intent = a instanceof TitleActivity ? null : shadowOf(a).getNextStartedActivity();
		}
		RankingServer.stop();
		RewardServer.stop();
	}

	private static void save(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
