/*
 * These Robolectric tests drive CyvenorFactory's static calls, its wall and detail screens, and
 * its tap notifier against a RewardServer started on a free loopback port. setUp points the SDK at
 * that server through a system property and clears the SDK's statics by reflection so no test
 * inherits another's notifier or app information. tearDown stops the server, which forgets its
 * requests, taps and paid flag, so each test starts unpaid. Tests check outcomes through
 * RewardServer.requests(), the receiver's collected amounts and the notifier's looper, which is
 * reached by reflection. await repeatedly idles the main looper while waiting for work on other
 * threads to show up.
 */
package net.cyvenor.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import net.cyvenor.server.RewardServer;
import net.cyvenor.util.ServerMaintenanceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Cyvenor SDK's public calls and its two screens, against the reward-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CyvenorFactoryTest {

	/**
	 * This is offer1's result request; the server answers FN while unpaid, then OK with the points
	 * once after setPaid(true), and NG after that, so tests count its occurrences.
	 */
	private static final String RESULT = "/result?cuid=user1&aid=offer1&packageName=com.example.starpuzzle";

	private String mBase;
	private Activity mHost;
	private final List<Integer> mRetrieved = new ArrayList<Integer>();
	/**
	 * Only the amount is kept; the history argument is ignored.
	 */
	private final Receiver mReceiver = (amount, history) -> mRetrieved.add(amount);

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server choose any free port, so runs do not collide.
		mBase = "http://127.0.0.1:" + RewardServer.start(0);
		// actionAndSessionsReachTheServer expects the report URL under mBase, so the SDK must take
		// its address from here.
		System.setProperty("cyvenor.server.url", mBase);
		// the SDK keeps its state in statics for the life of the process
		setStatic(CyvenorFactory.class, "appInformationHash", null);
		// Without this, notifierLooper would return the handler of an earlier test's notifier.
		setStatic(TapHistoryNotifier.class, "singletonInstance", null);
		CyvenorFactory.activeAppInformation = null;
		CyvenorFactory.activeActivity = null;
		mHost = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stopping also resets the maintenance and paid flags and the recorded taps and credits.
		RewardServer.stop();
	}

	@Test
	public void downloadedOfferIsCreditedOnlyWhenPaidAndOnlyOnce() throws Exception {
		installOfferApp();
		CyvenorFactory.startReward(mHost, mReceiver, "user1", "test");
		Looper notifier = notifierLooper();
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class,
				CyvenorFactory.getDetailIntent(mHost, "offer1")).setup().get();
		Button download = detail.findViewById(R.id.cyvenor_detail_download);
		await(download::isEnabled);
		assertEquals("Star Puzzle", text(detail, R.id.cyvenor_detail_name));
		assertEquals("50 coins", text(detail, R.id.cyvenor_detail_point));

		download.performClick();
		Intent store = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.starpuzzle", store.getDataString());
		// the tap is recorded, then the notifier's first pass asks for the result and schedules the next
		await(() -> RewardServer.requests().contains("/tap?cuid=user1&aid=offer1&scn=test"));
		// A positive next-task time means the first pass has finished and queued the next one on
		// the notifier looper.
		await(() -> shadowOf(notifier).getNextScheduledTaskTime().compareTo(Duration.ZERO) > 0);
		assertTrue(RewardServer.requests().contains(RESULT));

		// unpaid: nothing confirmed, the tap stays pending
		assertEquals(1, CyvenorFactory.confirmOfferResultAll(mHost));
		assertTrue(mRetrieved.isEmpty());

		RewardServer.setPaid(true);
		// Seventy seconds covers one minute-long pass; the paid server answers OK:offer1:50 and
		// the receiver gets 50.
		shadowOf(notifier).idleFor(Duration.ofSeconds(70));
		assertEquals(Arrays.asList(50), mRetrieved);
		assertEquals(0, CyvenorFactory.confirmOfferResultAll(mHost));
		// Later passes get NG because the server has already credited this tap, so no second 50
		// arrives.
		shadowOf(notifier).idleFor(Duration.ofMinutes(10));
		assertEquals(Arrays.asList(50), mRetrieved);
	}

	@Test
	public void notifiedTapIsNotNotifiedAgainAfterReload() throws Exception {
		tapOffer(mReceiver);
		// The watch request for this tap must appear exactly once over the whole tapOffer
		// sequence, which calls confirmOfferResultAll both before and after the tap.
		assertEquals(1, Collections.frequency(RewardServer.requests(),
				"/watch?cuid=user1&aid=offer1&packageName=com.example.starpuzzle"));
	}

	@Test
	public void laterPassesRunOffTheMainThread() throws Exception {
		List<Thread> passThreads = new ArrayList<Thread>();
		// Each credit delivered to the receiver records the thread it arrived on.
		tapOffer((amount, history) -> passThreads.add(Thread.currentThread()));

		RewardServer.setPaid(true);
		shadowOf(notifierLooper()).idleFor(Duration.ofSeconds(70));
		assertEquals(1, passThreads.size());
		// The credit came from a pass on the notifier's own looper thread, not from the test
		// thread that built the notifier.
		assertNotSame(Thread.currentThread(), passThreads.get(0));
	}

	@Test
	public void startingAgainKeepsOneChainOfPasses() throws Exception {
		tapOffer(mReceiver);
		CyvenorFactory.startReward(mHost, mReceiver, "user1", "test");
		CyvenorFactory.startReward(mHost, mReceiver, "user1", "test");
		await(() -> Collections.frequency(RewardServer.requests(), RESULT) == 4);
		CyvenorFactory.confirmOfferResultAll(mHost);

		// one pass a minute however often the notifier was started
		shadowOf(notifierLooper()).idleFor(Duration.ofSeconds(70));
		// Only two result requests may follow the four awaited; a separate chain for each extra
		// startReward call would push the count higher.
		assertEquals(6, Collections.frequency(RewardServer.requests(), RESULT));
	}

	@Test
	public void wallListsTheOffersSendsTheirViewsAndOpensTheDetail() throws Exception {
		CyvenorFactory.startReward(mHost, mReceiver, "user1", "test");
		WallActivity wall = Robolectric.buildActivity(WallActivity.class, CyvenorFactory.getIntent(mHost)).setup().get();
		ListView list = wall.findViewById(R.id.cyvenor_wall_list);
		await(() -> list.getAdapter() != null);

		assertEquals("Try an app and get coins", text(wall, R.id.cyvenor_wall_header));
		// The three offers are those the server read from offers.txt and lists in file order; row
		// 2 is the third.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Fish Diary", ((TextView) row.findViewById(R.id.cyvenor_row_name)).getText().toString());
		assertEquals("80 coins", ((TextView) row.findViewById(R.id.cyvenor_row_point)).getText().toString());
		// Each listed offer gets one view request; containsAll does not check their order.
		await(() -> RewardServer.requests().containsAll(Arrays.asList("/view?cuid=user1&aid=offer1",
				"/view?cuid=user1&aid=offer2", "/view?cuid=user1&aid=offer3")));

		// Position 1 is offer2, which reaches the detail screen as the serialized "httpDataList"
		// extra.
		shadowOf(list).performItemClick(1);
		Intent detail = shadowOf(wall).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("offer2", ((DaoApp) detail.getSerializableExtra("httpDataList")).getAppId());
	}

	@Test
	public void actionAndSessionsReachTheServer() throws Exception {
		CyvenorFactory.initialize(mHost);
		CyvenorFactory.sendAction();
		CyvenorFactory.sendSession("0");
		CyvenorFactory.closeSession();

		// sendAction is checked through the activity it starts, whose data is the server's report
		// page.
		assertEquals(mBase + "/report", shadowOf(mHost).getNextStartedActivity().getDataString());
		// The requests arrive asynchronously, so presence is awaited and order is not checked.
		await(() -> RewardServer.requests().containsAll(Arrays.asList("/install?aid=galaxylaser_act2",
				"/access?aid=galaxylaser_act2&sts=0", "/access?aid=galaxylaser_act2&sts=1")));
	}

	@Test(expected = UninitializedException.class)
	public void listTypeNeedsInitialize() throws Exception {
		// setUp cleared appInformationHash and initialize was not called, so this must throw.
		CyvenorFactory.getListType();
	}

	@Test
	public void dailyListTypeAppliesToLaterCalls() throws Exception {
		CyvenorFactory.initialize(mHost);
		CyvenorFactory.setListType(11);

		// The list type set earlier is carried into the detail intent as the "listType" extra.
		assertEquals(11, CyvenorFactory.getDetailIntent(mHost, "offer1").getIntExtra("listType", 0));
		CyvenorFactory.getDaoApp("offer1");
		// With list type 11 the detail request goes to /detail_daily instead of /detail.
		assertTrue(RewardServer.requests().contains("/detail_daily?aid=offer1"));
	}

	@Test(expected = InvalidSettingException.class)
	public void missingApplicationIdIsAnInvalidSetting() throws Exception {
		// Removing the meta-data key makes the host app's settings incomplete before initialize
		// reads them.
		shadowOf(mHost.getPackageManager()).getInternalMutablePackageInfo(mHost.getPackageName())
				.applicationInfo.metaData.remove("CYVENOR_APP_ID");
		CyvenorFactory.initialize(mHost);
	}

	@Test(expected = ServerMaintenanceException.class)
	public void maintenanceAnswerRaisesServerMaintenance() throws Exception {
		CyvenorFactory.initialize(mHost);
		// Under maintenance the server answers every URL with HTTP 503.
		RewardServer.setMaintenance(true);
		CyvenorFactory.getDaoApp("offer1");
	}

	@Test
	public void membershipOffersTheWallOnceTheFreeChecksAreUsed() throws Exception {
		CyvenorFactory.confirmMembership(mHost, 60000, 1, "user1", "test", "Members", "Get an app", "Cancel", "OK");
		// With one free check allowed, the first call shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		CyvenorFactory.confirmMembership(mHost, 60000, 1, "user1", "test", "Members", "Get an app", "Cancel", "OK");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted to the main thread.
		shadowOf(getMainLooper()).idle();
		assertEquals(WallActivity.class.getName(), shadowOf(mHost).getNextStartedActivity().getComponent().getClassName());
	}

	private void installOfferApp() {
		PackageInfo offerApp = new PackageInfo();
		offerApp.packageName = "com.example.starpuzzle";
		offerApp.applicationInfo = new ApplicationInfo();
		offerApp.applicationInfo.packageName = offerApp.packageName;
		// The package name matches offer1's, so the download test can check the store intent for
		// an app the package manager knows.
		shadowOf(mHost.getPackageManager()).installPackage(offerApp);
	}

	/** Taps offer1 with the notifier built on the main thread; its first pass has asked for the unpaid result. */
	private void tapOffer(Receiver receiver) throws Exception {
		installOfferApp();
		CyvenorFactory.startReward(mHost, receiver, "user1", "test", false);
		CyvenorFactory.confirmOfferResultAll(mHost); // builds the notifier here
		CyvenorFactory.sendDownloadTap("offer1", "com.example.starpuzzle");
		await(() -> RewardServer.requests().contains(RESULT));
		// Unpaid, the tap is still pending.
		assertEquals(1, CyvenorFactory.confirmOfferResultAll(mHost));
	}

	/** The looper the notifier's later passes are posted to. */
	private static Looper notifierLooper() throws Exception {
		Object notifier = field(TapHistoryNotifier.class, "singletonInstance").get(null);
		return ((Handler) field(TapHistoryNotifier.class, "handler").get(notifier)).getLooper();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 3000 rounds of 10 ms, about 30 seconds; each round idles the main looper so
		// callbacks posted there can run.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(10);
		}
		// If the condition never held, this assertion fails the test.
		assertTrue(done.getAsBoolean());
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		field(cls, name).set(null, value);
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		// The SDK fields read here are reached by reflection, so access checks are turned off.
		field.setAccessible(true);
		return field;
	}
}
