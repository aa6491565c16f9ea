/*
 * Walks the app's screens under Robolectric: launcher loading, title, ship selection,
 * customisation and game start, the options menu, and a ship unlock paid for through the cyvenor
 * reward SDK against a local RewardServer. Every test starts after PreferencesManager's release.
 * Every test restores the default locale and stops the reward server afterwards, because two tests
 * change the locale and one starts the server. open asserts that an intent exists and targets the
 * expected class before building it.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.AllyCustom;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.RankingSelect;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleThread;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Normal;
import net.cyvenor.sdk.AppDetailActivity;
import net.cyvenor.sdk.CyvenorFactory;
import net.cyvenor.sdk.WallActivity;
import net.cyvenor.server.RewardServer;

/** The screens from the launcher to a stage, as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Locale mLocale;

	@Before
	public void setUp() {
		mLocale = Locale.getDefault();
		PreferencesManager.getInstance(app).release();
	}

	@After
	public void tearDown() {
		Locale.setDefault(mLocale);
		RewardServer.stop();
	}

	/**
	 * Runs up to 1200 rounds of idling the main looper and sleeping 25 ms, about 30 s. It then
	 * rechecks once, so a timeout fails the test.
	 */
	private static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 1200 && !cond.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(cond.call());
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private AllySelect allySelect() {
		return open(AllySelect.class, new Intent(app, AllySelect.class));
	}

	private void tapShip(AllySelect select, int position) {
		AdapterView<?> gallery = select.findViewById(R.id.Gallery);
		View item = gallery.getAdapter().getView(position, null, gallery);
		// Calls onItemClick directly with the view the adapter builds, and uses the position as
		// the id.
		select.onItemClick(gallery, item, position, position);
	}

	@Test
	public void launcherLoadsThenOpensTitle() throws Exception {
		final ObjectInit init = Robolectric.buildActivity(ObjectInit.class).setup().get();
		// ObjectInit finishes once loading is done, and by then the image cache has been filled.
		waitFor(() -> init.isFinishing());
		assertNotNull(CacheImageManager.getObject());
		assertEquals(TitleActivity.class.getName(),
				shadowOf(init).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void launcherRecreatedWhileLoadingOpensTheTitleOnce() {
		List<Runnable> loading = new ArrayList<>();
		// Background tasks are queued instead of run, so the recreate happens while loading is
		// pending. Both instances' tasks then run, yet TitleActivity must start exactly once.
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		ActivityController<ObjectInit> init = Robolectric.buildActivity(ObjectInit.class).setup();
		init.recreate();
		for (int i = 0; i < loading.size(); i++) {
			loading.get(i).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(init.get().isFinishing());
		// Read from the application's shadow, since the start may come from either instance.
		assertEquals(TitleActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void titleThreadEndsWithTheScreen() throws Exception {
		ActivityController<TitleActivity> title = Robolectric.buildActivity(TitleActivity.class).setup();
		// The title's thread is read by reflection. After pause, stop and destroy it must end
		// within 5 s.
		TitleThread thread = ReflectionHelpers.getField(title.get(), "mThread");
		title.pause().stop().destroy();
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void titleLeadsToSelectionCustomAndGame() {
		TitleActivity title = open(TitleActivity.class, new Intent(app, TitleActivity.class));
		// Before nightmare is unlocked the title hides its nightmare button.
		assertEquals(View.GONE, title.findViewById(R.id.title_nightmare).getVisibility());
		title.findViewById(R.id.title_start).performClick();
		Intent toSelect = shadowOf(title).getNextStartedActivity();
		assertFalse(toSelect.getBooleanExtra("NightMare", true));

		AllySelect select = open(AllySelect.class, toSelect);
		tapShip(select, 0); // position 0 is CharNo 1
		// The selection screen starts AllyCustom through the application, so the intent is read
		// from the application's shadow.
		AllyCustom custom = open(AllyCustom.class, shadowOf(app).getNextStartedActivity());
		custom.findViewById(R.id.custom_go).performClick();
		Intent game = shadowOf(custom).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		Ally_Normal normal = new Ally_Normal(app);
		assertEquals(1, game.getIntExtra("CharNo", -1));
		assertEquals(1, game.getIntExtra("Stage", -1));
		assertFalse(game.getBooleanExtra("NightMare", true));
		assertEquals(1, game.getIntExtra("Shot", -1));
		// The default loadout is the normal ship's maximum shield and AllyManager's minimum shot
		// frame.
		assertEquals(normal.getMaxShield(), game.getIntExtra("Shield", -1));
		assertEquals(AllyManager.GetShotMinFrame(), game.getIntExtra("ShotSpeed", -1));

		// ナイトメア解放後はナイトメア開始が現れる
		PreferencesManager.getInstance(app).setNightMareFlag(true);
		title = open(TitleActivity.class, new Intent(app, TitleActivity.class));
		title.findViewById(R.id.title_nightmare).performClick();
		Intent nightmare = shadowOf(title).getNextStartedActivity();
		assertTrue(nightmare.getBooleanExtra("NightMare", false));
		// The nightmare start sets both NightMare and SELECT_NIGHTMARE, and the NightMare flag
		// reaches the game intent below.
		assertTrue(nightmare.getBooleanExtra("SELECT_NIGHTMARE", false));
		select = open(AllySelect.class, nightmare);
		tapShip(select, 2);
		custom = open(AllyCustom.class, shadowOf(app).getNextStartedActivity());
		custom.findViewById(R.id.custom_go).performClick();
		assertTrue(shadowOf(custom).getNextStartedActivity().getBooleanExtra("NightMare", false));

		title = open(TitleActivity.class, new Intent(app, TitleActivity.class));
		title.findViewById(R.id.title_ranking).performClick();
		assertEquals(RankingSelect.class.getName(),
				shadowOf(title).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unlockNeedsPointsThatTheRewardPathCredits() throws Exception {
		// With a Japanese locale the coin button opens the WallActivity offer list. The last test
		// shows that a US locale starts nothing.
		Locale.setDefault(Locale.JAPAN);
		// RewardServer.start returns the port it listens on, and the SDK reads the server address
		// from this property.
		System.setProperty("cyvenor.server.url", "http://127.0.0.1:" + RewardServer.start(0));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("355000000000001");
		PreferencesManager pref = PreferencesManager.getInstance(app);
		// 7980 is 20 points short of the 8000 the ship at position 3 costs.
		pref.setPoint(7980);

		final AllySelect select = allySelect();
		tapShip(select, 3); // 8000 points
		assertEquals(app.getString(R.string.unlock_point_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(7980, pref.getPoint());
		// The failed tap leaves BuyAlly1 true. The successful unlock at the end turns it false.
		assertTrue(pref.getBuyAlly("BuyAlly1"));

		// offer1 (50 points) is installed and paid: the SDK's notifier calls AllySelect.retrieve
		RewardServer.setPaid(true);
		PackageInfo offer = new PackageInfo();
		offer.packageName = "com.example.starpuzzle";
		shadowOf(app.getPackageManager()).installPackage(offer);
		select.findViewById(R.id.tapJoy).performClick();
		final WallActivity wall = open(WallActivity.class, shadowOf(select).getNextStartedActivity());
		final ListView list = wall.findViewById(R.id.cyvenor_wall_list);
		// WallActivity loads its offers on its own thread, so the test waits until the list has
		// rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		AppDetailActivity detail = open(AppDetailActivity.class, shadowOf(wall).getNextStartedActivity());
		final View download = detail.findViewById(R.id.cyvenor_detail_download);
		// The download button becomes enabled once the detail screen has loaded.
		waitFor(() -> download.isEnabled());
		download.performClick();
		waitFor(() -> "Are you +50 Coin Earned.".equals(ShadowToast.getTextOfLatestToast()));
		// 7980 + 50 = 8030, credited through the notifier path.
		assertEquals(8030, pref.getPoint());
		assertEquals(0, CyvenorFactory.confirmOfferResultAll(select)); // credited once, not kept to be paid again

		tapShip(select, 3);
		assertEquals(app.getString(R.string.unlock_point_ok), ShadowToast.getTextOfLatestToast());
		// 8030 − 8000 leaves 30 points.
		assertEquals(30, pref.getPoint());
		assertFalse(pref.getBuyAlly("BuyAlly1"));
	}

	@Test
	public void selectionShowsLargePointsAndStopsItsArrowsWhenClosed() {
		PreferencesManager.getInstance(app).setPoint(123456);
		ActivityController<AllySelect> select = Robolectric.buildActivity(AllySelect.class).setup();
		assertEquals(R.drawable.select_num9,
				shadowOf(select.get().findViewById(R.id.point_num_10000).getBackground()).getCreatedFromResId());
		View arrow = select.get().findViewById(R.id.arrow1);
		// After the screen is destroyed, the arrow's visibility must stay the same through 1.5 s
		// of main-looper time.
		select.pause().stop().destroy();
		int shown = arrow.getVisibility();
		for (int tick = 0; tick < 5; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			assertEquals(shown, arrow.getVisibility());
		}
	}

	@Test
	public void firstVisitDialogIsShownOnce() {
		// The first visit shows a dialog, and a second selection screen in the same test shows
		// none.
		allySelect();
		assertNotNull(ShadowDialog.getLatestDialog());
		ShadowDialog.reset();
		allySelect();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void optionsMenuKeepsBgmAndSeAcrossScreensAndOpensPages() {
		TitleActivity title = open(TitleActivity.class, new Intent(app, TitleActivity.class));
		// Both settings are toggled on the title. The selection screen's menu then shows both
		// icons as se_off, so the settings carry across screens.
		shadowOf(title).clickMenuItem(R.id.bgm_setting);
		shadowOf(title).clickMenuItem(R.id.se_setting);

		AllySelect select = allySelect();
		Menu menu = new RoboMenu(select);
		select.onCreateOptionsMenu(menu);
		assertEquals(R.drawable.se_off, shadowOf(menu.findItem(R.id.bgm_setting).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.se_off, shadowOf(menu.findItem(R.id.se_setting).getIcon()).getCreatedFromResId());

		// BGM is toggled back on from the selection screen. AllyCustom then shows BGM on and SE
		// still off.
		shadowOf(select).clickMenuItem(R.id.bgm_setting);
		AllyCustom custom = open(AllyCustom.class, new Intent(app, AllyCustom.class));
		menu = new RoboMenu(custom);
		custom.onCreateOptionsMenu(menu);
		assertEquals(R.drawable.se_on, shadowOf(menu.findItem(R.id.bgm_setting).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.se_off, shadowOf(menu.findItem(R.id.se_setting).getIcon()).getCreatedFromResId());

		// the pages open in a browser, and "finish" goes back to the title
		shadowOf(custom).clickMenuItem(R.id.satbox);
		Intent page = shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(app.getString(R.string.url_home), page.getDataString());
		shadowOf(custom).clickMenuItem(R.id.finish);
		assertEquals(TitleActivity.class.getName(),
				shadowOf(custom).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void coinButtonOutsideJapanOpensTapjoyNotTheCyvenorWall() {
		Locale.setDefault(Locale.US);
		AllySelect select = allySelect();
		select.findViewById(R.id.tapJoy).performClick();
		// Outside Japan the coin button starts no activity from the selection screen.
		assertNull(shadowOf(select).getNextStartedActivity());
	}
}
