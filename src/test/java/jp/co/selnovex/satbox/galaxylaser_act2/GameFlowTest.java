/*
 * Drives whole-game flows under Robolectric against a ranking server that is started once for the
 * class and stopped after it. The flows are a stage cleared and the next one started from the
 * clear screen, a game over that stores the score locally and online, and nightmare mode unlocked
 * after stage 6. playToClear is the shared driver. It defeats the boss, feeds touches and stars
 * while the game is paused, creates a surface so the game loop runs, then idles the main looper
 * until GameActivity starts its next activity. PreferencesManager's release is called before each
 * test.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import static jp.co.selnovex.satbox.galaxylaser_act2.GameTestSupport.createSurface;
import static jp.co.selnovex.satbox.galaxylaser_act2.GameTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.ClearActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Orange;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Red;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.view.StageView;
import rankserver.RankingServer;

/** A stage to its clear, the next stage, a game over, and nightmare mode, through the game's screens. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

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
		PreferencesManager.getInstance(ctx).release();
	}

	/** The intent AllyCustom starts a fresh game with. */
	private static Intent newGame(int charNo, int stage, boolean nightmare) {
		// The fixed Shot, Shield and ShotSpeed values travel through ClearActivity unchanged. The
		// first test compares Shield and ShotSpeed across two clears.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		intent.putExtra("CharNo", charNo);
		intent.putExtra("Stage", stage);
		intent.putExtra("NightMare", nightmare);
		intent.putExtra("Shot", 1);
		intent.putExtra("Shield", 2);
		intent.putExtra("ShotSpeed", 3);
		return intent;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void touch(StageView view, int action, int x, int y) {
		// MotionEvent.obtain is given down time, event time and meta state 0. The event goes
		// straight to onTouchEvent rather than through view dispatch.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Plays the stage until its boss falls and the exit demo ends; returns ClearActivity's intent.
	 * The boss falls as the stage begins, so nothing else spawns; the player drags the ship off the
	 * centre line and picks up two red stars and an orange one.
	 */
	private static Intent playToClear(final GameActivity game, int gain) throws Exception {
		Context ctx = game.getApplicationContext();
		StageView view = (StageView) game.findViewById(R.id.stage_view);
		// The score set here becomes the stage's gain. On stage 1 with no earlier score, a gain of
		// 700 yields a clear Score of 700.
		view.SetScore(gain);
		view.defeatBoss();
		// Pausing before the surface exists keeps the game loop from advancing while the ship is
		// moved and the stars are placed on it.
		view.setPause(true);
		createSurface(view);
		// A drag from (100,300) to (60,280) moves the ship off the centre line before the items
		// are placed.
		touch(view, MotionEvent.ACTION_DOWN, 100, 300);
		touch(view, MotionEvent.ACTION_MOVE, 60, 280);
		touch(view, MotionEvent.ACTION_UP, 60, 280);
		Position at = AllyManager.getInstance(ctx).getPosition();
		// The stars sit exactly on the ship's position, so they are picked up once the game
		// resumes. Two reds and an orange give StarSNum {2,0,1,0,0,0,0}.
		ItemManager.getInstance(ctx).addObject(new StarItem_Red(new Position(at.x, at.y), ctx));
		ItemManager.getInstance(ctx).addObject(new StarItem_Red(new Position(at.x, at.y), ctx));
		ItemManager.getInstance(ctx).addObject(new StarItem_Orange(new Position(at.x, at.y), ctx));
		view.setPause(false);
		final Intent[] next = new Intent[1];
		// Polls for up to 20 s while idling the main looper, because the draw thread posts the
		// finish and the activity start to it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(game).getNextStartedActivity();
				return next[0] != null;
			}
		}, 20000);
		return next[0];
	}

	@Test
	public void stagePlayedToClearShowsTalliesAndNextStageCarriesTheTotal() throws Exception {
		ActivityController<GameActivity> gc = Robolectric.buildActivity(GameActivity.class, newGame(1, 1, false)).setup();
		GameActivity game = gc.get();
		assertEquals(1, StageManager.getInstance().getStage());
		assertEquals("STAGE 1", text(game, R.id.hud_stage));
		Intent clear = playToClear(game, 700);
		assertEquals(ClearActivity.class.getName(), clear.getComponent().getClassName());
		assertTrue(game.isFinishing());
		// StarSNum holds one count per star colour: index 0 has the two red stars and index 2 the
		// orange one.
		assertArrayEquals(new int[] { 2, 0, 1, 0, 0, 0, 0 }, clear.getIntArrayExtra("StarSNum"));
		assertEquals(7, clear.getIntArrayExtra("StarBNum").length);
		int total = clear.getIntExtra("Score", -1);
		assertEquals(700, total);
		assertEquals(0, clear.getIntExtra("BeforeScore", -1));
		assertEquals(1, clear.getIntExtra("Stage", -1));
		assertFalse(clear.getBooleanExtra("Nightmare", true));
		gc.destroy();

		ClearActivity ca = Robolectric.buildActivity(ClearActivity.class, clear).setup().get();
		assertEquals("2", text(ca, R.id.star1_tv));
		// One orange star scores 30, so a star total of 50 leaves 20 for the two red stars.
		assertEquals("30", text(ca, R.id.star3_score_tv));
		assertEquals("50", text(ca, R.id.star_score_total_tv));
		// BeforeScore is 0 on stage 1, so the stage score and the running total both equal 700.
		assertEquals(String.valueOf(total), text(ca, R.id.stage_score_tv));
		assertEquals(String.valueOf(total), text(ca, R.id.total_score_tv));
		// The next-stage button starts stage 2 with Clear true and the clear's extras carried on.
		ca.findViewById(R.id.stg_btn).performClick();
		Intent stage2 = shadowOf(ca).getNextStartedActivity();
		assertEquals(2, stage2.getIntExtra("Stage", -1));
		assertTrue(stage2.getBooleanExtra("Clear", false));

		// stage 2 begins from the total; its own clear reports the stage score apart from it
		ActivityController<GameActivity> gc2 = Robolectric.buildActivity(GameActivity.class, stage2).setup();
		assertEquals("STAGE 2", text(gc2.get(), R.id.hud_stage));
		// The stage 2 HUD starts from the previous total, 700, carried in the intent.
		assertEquals("SCORE " + total, text(gc2.get(), R.id.hud_score));
		Intent clear2 = playToClear(gc2.get(), 300);
		// With a gain of 300 on stage 2, BeforeScore is 700 and Score is 1000, while
		// stage_score_tv below shows only the 300.
		assertEquals(total, clear2.getIntExtra("BeforeScore", -1));
		assertEquals(total + 300, clear2.getIntExtra("Score", -1));
		// The defaults differ (-1 and -2), so a missing extra on both intents still fails the
		// check.
		assertEquals(clear.getIntExtra("Shield", -1), clear2.getIntExtra("Shield", -2));
		assertEquals(clear.getIntExtra("ShotSpeed", -1), clear2.getIntExtra("ShotSpeed", -2));
		gc2.destroy();
		ClearActivity ca2 = Robolectric.buildActivity(ClearActivity.class, clear2).setup().get();
		assertEquals("300", text(ca2, R.id.stage_score_tv));
	}

	@Test
	public void gameOverSavesTheLocalScoreRegistersTheTotalAndReturnsToTitle() throws Exception {
		// This stored name is the one the game-over registration sends, as the online ranking
		// check below shows.
		PreferencesManager.getInstance(ctx).setName("loser");
		final ActivityController<GameActivity> gc = Robolectric.buildActivity(GameActivity.class, newGame(3, 1, false)).setup();
		StageView view = (StageView) gc.get().findViewById(R.id.stage_view);
		view.SetScore(4321);
		// the ship's last shield is gone in the first frame
		StageManager.getInstance().setGameOverFlag(true);
		createSurface(view);
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(gc.get()).getNextStartedActivity();
				return next[0] != null;
			}
		}, 5000);
		// A game over returns to TitleActivity rather than to a clear screen.
		assertEquals(TitleActivity.class.getName(), next[0].getComponent().getClassName());
		gc.destroy();
		// Registration runs in the background. Waiting for its success toast ensures the server
		// has the entry before HighScoreActivity reads the ranking.
		RankingFlowTest.waitForToast("Score entry completion.");
		SharedPreferences p = ctx.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
		// Local entries use the key prefix plus the sub id LOCAL plus a two-digit rank, as in
		// GameMyEntryTest. The best score sits at rank 01 with CharNo 3 beside it.
		assertEquals(4321, p.getInt("MyScoreACT2LOCAL01", 0));
		assertEquals(3, p.getInt("MyCharACT2LOCAL01", 0));

		// MyScore lists it; the online total ranking (123) has it under the player's name
		MyScore my = Robolectric.buildActivity(MyScore.class).setup().get();
		ListView myList = (ListView) my.findViewById(R.id.ranklistview);
		assertEquals("4321", ((RankStrDelivery) myList.getAdapter().getItem(0)).getItem1());
		final HighScoreActivity hs = Robolectric.buildActivity(HighScoreActivity.class).setup().get();
		HighScore top = firstRow(hs);
		assertEquals("loser", top.getName());
		assertEquals(4321, top.getHighScore());
		// getImg holds the character number the score was made with.
		assertEquals(3, top.getImg());
	}

	/**
	 * Shared with RankingFlowTest. Ranking lists fill in the background, so it polls for up to 5 s
	 * until the adapter has a row, then returns row 0 as a HighScore.
	 */
	static HighScore firstRow(android.app.Activity a) throws Exception {
		final ListView list = (ListView) a.findViewById(R.id.ranklistview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		}, 5000);
		return (HighScore) list.getAdapter().getItem(0);
	}

	@Test
	public void nightmareUnlocksAfterStage6AndRunsItsStagesAndRankings() throws Exception {
		// The flag is false on stage 6. Defeating its boss, with no surface and so no game loop,
		// is enough for the title to show the nightmare button.
		ActivityController<GameActivity> g6 = Robolectric.buildActivity(GameActivity.class, newGame(0, 6, false)).setup();
		assertFalse(PreferencesManager.getInstance(ctx).getNightMareFlag());
		((StageView) g6.get().findViewById(R.id.stage_view)).defeatBoss();
		g6.destroy();

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		View nm = title.findViewById(R.id.title_nightmare);
		assertEquals(View.VISIBLE, nm.getVisibility());
		nm.performClick();
		Intent select = shadowOf(title).getNextStartedActivity();
		assertEquals(AllySelect.class.getName(), select.getComponent().getClassName());
		// The nightmare button leads to ship selection with NightMare set.
		assertTrue(select.getBooleanExtra("NightMare", false));

		ActivityController<GameActivity> gc = Robolectric.buildActivity(GameActivity.class, newGame(2, 1, true)).setup();
		// Nightmare stage 1 is stage 7 inside StageManager. The HUD and the clear intent still
		// call it 1.
		assertEquals(7, StageManager.getInstance().getStage());
		assertTrue(StageManager.getInstance().getNightMareFlag());
		assertEquals("NIGHTMARE 1", text(gc.get(), R.id.hud_stage));
		Intent clear = playToClear(gc.get(), 900);
		assertTrue(clear.getBooleanExtra("Nightmare", false));
		// The clear intent reports stage 1 with Nightmare true, which is why rank_btn below opens
		// the nightmare stage 1 ranking.
		assertEquals(1, clear.getIntExtra("Stage", -1));
		gc.destroy();

		PreferencesManager.getInstance(ctx).setName("night");
		ClearActivity ca = Robolectric.buildActivity(ClearActivity.class, clear).setup().get();
		RankingFlowTest.registerFromDialog(ca, "night");
		RankingFlowTest.waitForToast("Score entry completion.");
		// Once the score is registered, rank_btn opens the stage ranking instead of the entry
		// dialog.
		ca.findViewById(R.id.rank_btn).performClick();
		Intent rank = shadowOf(ca).getNextStartedActivity();
		assertEquals(NightMareHighScoreActivity_Stage1.class.getName(), rank.getComponent().getClassName());
		HighScore top = firstRow(Robolectric.buildActivity(NightMareHighScoreActivity_Stage1.class, rank).setup().get());
		assertEquals("night", top.getName());
		// Image 2 is CharNo 2, the ship this nightmare game was started with.
		assertEquals(2, top.getImg());
		ca.findViewById(R.id.stg_btn).performClick();
		Intent stage2 = shadowOf(ca).getNextStartedActivity();
		assertTrue(stage2.getBooleanExtra("NightMare", false));
		ActivityController<GameActivity> g2 = Robolectric.buildActivity(GameActivity.class, stage2).setup();
		// Nightmare stage 2 is stage 8 inside StageManager and NIGHTMARE 2 on the HUD.
		assertEquals(8, StageManager.getInstance().getStage());
		assertEquals("NIGHTMARE 2", text(g2.get(), R.id.hud_stage));
		g2.destroy();
	}
}
