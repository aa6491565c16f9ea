/*
 * Tests registering a stage score through ClearActivity's name dialog and moving between the
 * ranking screens, against a ranking server started once for the class. PreferencesManager's
 * release is called before each test. clearScreen builds a ClearActivity from a hand-made intent,
 * next checks which activity a screen started and opens it, and waitForToast idles the main looper
 * until the latest toast matches. The last test points the server property at a closed port to get
 * the failure toast.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import static jp.co.selnovex.satbox.galaxylaser_act2.GameTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.ClearActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.RankingSelect;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleActivity;
import rankserver.RankingServer;

/** Stage scores registered from ClearActivity, and the ranking screens reached from RankingSelect. */
@RunWith(RobolectricTestRunner.class)
public class RankingFlowTest {

	@BeforeClass
	public static void startServer() throws Exception {
		RankingServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		RankingServer.stop();
	}

	@Before
	public void freshPreferences() {
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).release();
	}

	/**
	 * Also used by GameFlowTest. It polls for up to 8 s, and the comparison stays false while no
	 * toast has been shown.
	 */
	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 8000);
	}

	/** The player's part: the entry button, a name in the dialog, OK. */
	static void registerFromDialog(ClearActivity ca, String name) throws Exception {
		// With no entry yet, the entry button opens the name dialog, which is the latest
		// AlertDialog.
		ca.findViewById(R.id.rank_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(name);
		// OK submits the entry in the background, so callers wait for the result toast.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private static ClearActivity clearScreen(int stage, int score, int before, int charNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClearActivity.class);
		intent.putExtra("Stage", stage);
		intent.putExtra("Score", score);
		intent.putExtra("BeforeScore", before);
		intent.putExtra("CharNo", charNo);
		// With these star counts the clear screen's star total comes to 310, as asserted below.
		intent.putExtra("StarSNum", new int[] { 1, 0, 0, 0, 0, 0, 0 });
		intent.putExtra("StarBNum", new int[] { 0, 0, 1, 0, 0, 0, 0 });
		return Robolectric.buildActivity(ClearActivity.class, intent).setup().get();
	}

	private static Activity next(Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// asSubclass lets a Class<?> reach buildActivity. It throws ClassCastException if expected
		// is not an Activity.
		return (Activity) Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	private static void toTitle(Activity select) {
		select.findViewById(R.id.totitle).performClick();
		assertEquals(TitleActivity.class.getName(),
				shadowOf(select).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void stageScoreRegisteredFromClearDialogIsListedInThatStagesRanking() throws Exception {
		// Stage 3 with Score 9000 and BeforeScore 4000: the registered stage score is the
		// difference, 5000, with CharNo 4 as its image.
		ClearActivity ca = clearScreen(3, 9000, 4000, 4);
		assertEquals("310", ((TextView) ca.findViewById(R.id.star_score_total_tv)).getText().toString());
		registerFromDialog(ca, "ace");
		waitForToast("Score entry completion.");
		// The name typed into the dialog is also saved as the player name.
		assertEquals("ace", PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).getName());

		ca.findViewById(R.id.rank_btn).performClick();
		Activity rank = next(ca, HighScoreActivity_Stage3.class);
		HighScore top = GameFlowTest.firstRow(rank);
		assertEquals("ace", top.getName());
		assertEquals(5000, top.getHighScore());
		assertEquals(4, top.getImg());
		// opened from the clear screen, OK only goes back to it
		rank.findViewById(R.id.ok).performClick();
		// The ranking only finishes; it starts nothing.
		assertTrue(rank.isFinishing());
		assertNull(shadowOf(rank).getNextStartedActivity());
	}

	@Test
	public void rankingSelectReachesEveryRankingAndBack() throws Exception {
		// The three arrays run in parallel: index i holds stage i+1's button, its ranking and its
		// nightmare twin.
		int[] buttons = { R.id.rank_stage1, R.id.rank_stage2, R.id.rank_stage3, R.id.rank_stage4,
				R.id.rank_stage5, R.id.rank_stage6 };
		Class<?>[] stages = { HighScoreActivity_Stage1.class, HighScoreActivity_Stage2.class,
				HighScoreActivity_Stage3.class, HighScoreActivity_Stage4.class,
				HighScoreActivity_Stage5.class, HighScoreActivity_Stage6.class };
		Class<?>[] nightmares = { NightMareHighScoreActivity_Stage1.class, NightMareHighScoreActivity_Stage2.class,
				NightMareHighScoreActivity_Stage3.class, NightMareHighScoreActivity_Stage4.class,
				NightMareHighScoreActivity_Stage5.class, NightMareHighScoreActivity_Stage6.class };
		// before nightmare is unlocked a stage ranking's OK returns to RankingSelect, the totals too
		Activity select = Robolectric.buildActivity(RankingSelect.class).setup().get();
		select.findViewById(buttons[0]).performClick();
		Activity stage = next(select, stages[0]);
		stage.findViewById(R.id.ok).performClick();
		select = next(stage, RankingSelect.class);
		select.findViewById(R.id.rank_total).performClick();
		// The totals button opens MyScore first. MyScore's OK leads to the online total ranking,
		// whose OK returns to RankingSelect while nightmare is locked.
		Activity my = next(select, MyScore.class);
		my.findViewById(R.id.ok).performClick();
		Activity total = next(my, HighScoreActivity.class);
		total.findViewById(R.id.ok).performClick();
		select = next(total, RankingSelect.class);

		// once it is unlocked, each stage ranking leads on to its nightmare twin
		PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setNightMareFlag(true);
		for (int i = 0; i < 6; i++) {
			select.findViewById(buttons[i]).performClick();
			stage = next(select, stages[i]);
			stage.findViewById(R.id.ok).performClick();
			Activity twin = next(stage, nightmares[i]);
			twin.findViewById(R.id.ok).performClick();
			select = next(twin, RankingSelect.class);
		}
		// The total ranking is opened directly. With nightmare unlocked, its OK leads to the
		// nightmare total, and that one's OK returns to RankingSelect.
		total = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		total.findViewById(R.id.ok).performClick();
		Activity nmTotal = next(total, NightMareHighScoreActivity.class);
		nmTotal.findViewById(R.id.ok).performClick();
		toTitle(next(nmTotal, RankingSelect.class));
	}

	@Test
	public void unreachableRankingServerShowsClearActivitysFailureToast() throws Exception {
		// The current server address is saved so the finally block can point later tests back at
		// the running server.
		String server = System.getProperty("scoreranklib.server");
		// Binding port 0 yields a free port. Closing it before the request leaves nothing
		// listening there, so the connection is refused.
		ServerSocket closed = new ServerSocket(0);
		System.setProperty("scoreranklib.server", "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		try {
			registerFromDialog(clearScreen(2, 3000, 1000, 1), "nobody");
			waitForToast("Score entry failure.");
		} finally {
			System.setProperty("scoreranklib.server", server);
		}
	}
}
