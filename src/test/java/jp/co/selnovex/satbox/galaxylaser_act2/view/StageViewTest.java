/*
 * Runs StageView without a device: a proxy SurfaceHolder hands out bitmap canvases, and the
 * results come back through listeners into counters that the test polls with waitFor in real time.
 * play sets up the view the way the game screen does and calls surfaceCreated, which starts the
 * drawing; the proxy records the thread that locks the canvas. stop reverses this with
 * surfaceDestroyed, a bounded join and endView, then restores StageManager's STAGE_LENGTH array if
 * shortStages zeroed it. Manager singletons such as AllyManager and EnemyManager are shared with
 * the view, so tests read and change the game state through them.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss4;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * StageView を端末の代わりに Bitmap の上の SurfaceHolder で動かし、リスナーで結果を受け取る。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageViewTest {
	/**
	 * Screen size for the view and every frame bitmap; 480/320 gives a scale of 1.5.
	 */
	private static final int W = 480, H = 800;
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Counters are atomic because they are updated from callbacks and from the drawing thread
	 * while the test thread reads them in waitFor.
	 */
	private final AtomicInteger frames = new AtomicInteger();
	private final AtomicInteger score = new AtomicInteger();
	private final AtomicInteger cleared = new AtomicInteger();
	private final AtomicInteger over = new AtomicInteger();
	private final AtomicInteger stageNumber = new AtomicInteger();
	/**
	 * Volatile because it is set by whichever thread calls lockCanvas and read by the test thread.
	 */
	private volatile Thread loop;
	private StageView view;
	/**
	 * Null unless shortStages ran, so stop only restores stage lengths that were changed.
	 */
	private int[] savedLength;

	/** 端末の画面の代わり：lockCanvas は Bitmap の Canvas を返す */
	private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> {
				// Each frame gets a fresh 480x800 bitmap canvas, and the calling thread is
				// recorded as the drawing loop.
				if (m.getName().equals("lockCanvas")) {
					loop = Thread.currentThread();
					frames.incrementAndGet();
					return new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
				}
				// Every other method does nothing; boolean methods answer false because a null
				// cannot be unboxed to a primitive.
				return m.getReturnType() == boolean.class ? false : null;
			});

	/** GameActivity のようにビューを用意して面を渡す */
	private StageView play(int ship, int stage, boolean nightmare, int shield) {
		// Static scale read by the game code, set before the view is built.
		BaseActivity.re_size_width = W / 320f;
		view = new StageView(ctx);
		view.layout(0, 0, W, H);
		view.setAllySelected(ship);
		view.setStage(stage);
		view.setNightMareFlag(nightmare);
		view.SetShot(1);
		view.SetShield(shield);
		view.setOnScoreListener(s -> score.addAndGet(s));
		view.setOnStageNumberListener(n -> stageNumber.set(n));
		view.setOnClearListener(() -> cleared.incrementAndGet());
		view.setOnGameOverListener(() -> over.incrementAndGet());
		// Hands the holder to the view; from here the stage runs on its own thread.
		view.surfaceCreated(holder);
		return view;
	}

	@After
	public void stop() throws Exception {
		// view is null when a test never played or already tore down.
		if (view != null) {
			view.surfaceDestroyed(holder);
			if (loop != null) {
				// Bounded wait so a drawing thread from this test is not still running when the
				// next test starts.
				loop.join(2000);
			}
			view.endView();
		}
		if (savedLength != null) {
			// Copies back into the same array the static field holds, since shortStages changed
			// that array in place rather than replacing it.
			System.arraycopy(savedLength, 0, stageLengths(), 0, savedLength.length);
		}
	}

	/** ボスまでの秒数を全ステージ 0 にする（テストの間だけ） */
	private void shortStages() throws Exception {
		int[] length = stageLengths();
		savedLength = length.clone();
		// Zero seconds before the boss, so the boss appears almost at once.
		java.util.Arrays.fill(length, 0);
	}

	private static int[] stageLengths() throws Exception {
		Field f = StageManager.class.getDeclaredField("STAGE_LENGTH");
		f.setAccessible(true);
		return (int[]) f.get(null);
	}

	private static void waitFor(String what, long ms, BooleanSupplier done) throws InterruptedException {
		// Deadline in nanoseconds: 5000 ms becomes 5,000,000,000 ns added to now; the assertion
		// fails the test once it passes.
		long end = System.nanoTime() + ms * 1000000L;
		while (!done.getAsBoolean()) {
			assertTrue("timed out: " + what, System.nanoTime() < end);
			Thread.sleep(10);
		}
	}

	private void touch(int action, float x, float y) {
		// Down time and event time 0 and meta state 0; only the action and coordinates matter
		// here.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * The first enemy slot holding an enemy with a boss-defeat listener counts as the boss; null
	 * until one exists.
	 */
	private static EnemyBase boss() {
		EnemyManager em = EnemyManager.getInstance(RuntimeEnvironment.getApplication());
		for (int i = 0; i < em.countObject(); i++) {
			EnemyBase e = (EnemyBase) em.getObject(i);
			if (e != null && e.getBossDefeatListener() != null) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void stageIsPlayedToItsClear() throws Exception {
		shortStages();
		play(1, 1, false, 4);
		waitFor("boss", 5000, () -> boss() != null);
		EnemyBase boss = boss();
		// Stage 1 of normal mode must bring out Boss2.
		assertEquals(EnemyKind.Boss2, boss.getEnemyKind());
		// 最後の一撃だけ残し、自機を左上へ少し動かして撃つ
		boss.gainPower(1 - boss.getPower());
		touch(MotionEvent.ACTION_DOWN, 200, 600);
		touch(MotionEvent.ACTION_MOVE, 190, 580);
		// 流れ弾や雑魚で落ちないよう、待つ間シールドを保つ
		AllyManager ally = AllyManager.getInstance(ctx);
		// The shield is reset on every poll; a score of at least 5000 is taken as the sign the
		// boss fell.
		waitFor("boss destroyed", 5000, () -> { ally.setShield(4); return score.get() >= 5000; });
		touch(MotionEvent.ACTION_UP, 190, 580);
		// 撃破から５秒（実時間）後に退場デモが始まり、自機が画面の上へ抜けるとクリアー
		waitFor("clear", 20000, () -> { ally.setShield(4); return cleared.get() == 1; });
		assertEquals(0, over.get());
		assertEquals(1, stageNumber.get());
	}

	@Test
	public void clearDemoEndsWhenTheShipNeverMoved() throws Exception {
		play(1, 1, false, 4);
		// 自機は初期位置（横中央）のまま：退場デモの目標と同じ x
		view.defeatBoss();
		AllyManager ally = AllyManager.getInstance(ctx);
		waitFor("clear", 20000, () -> { ally.setShield(4); return cleared.get() == 1; });
	}

	@Test
	public void nightmareBoss4SwingsItsUnitsMirrored() throws Exception {
		BaseActivity.re_size_width = W / 320f;
		StageManager.getInstance().setStage(11);	// ナイトメアの５面
		// 自機は衛星の届かない所に置く
		Ally_Base ship = new Ally_Normal(ctx);
		ship.setAllyState(ctx.getResources(), 1);
		// y = 1600 is twice the screen height, far below the screen.
		ship.setPosition(new Position(0, 2 * H));
		AllyManager.getInstance(ctx).addObject(ship);
		EnemyBoss4 boss = new EnemyBoss4(new Rect(0, 0, W, H), ctx);
		// Private fields read by reflection: the swinging units and the current swing angle.
		Field weapon = EnemyBoss4.class.getDeclaredField("mWeapon"), rad = EnemyBoss4.class.getDeclaredField("mRad");
		weapon.setAccessible(true);
		rad.setAccessible(true);
		BaseObject[] unit = (BaseObject[]) weapon.get(boss);
		int w = boss.getSize().mWidth, swings = 0;
		for (int frame = 0; frame < 300; frame++) {
			boss.move();
			// An angle of exactly 0 means the units are not swinging this frame, so there is
			// nothing to compare.
			if (rad.getDouble(boss) == 0) {
				continue;	// 振っていない
			}
			swings++;
			// 右の衛星の左端（本体の 3/4）と左の衛星の右端（本体の 1/4）は左右対称に振れる
			int x = boss.getPosition().x;
			// right is how far unit 0's left edge sits from the body's 3/4 point, left is how far
			// unit 1's right edge sits from its 1/4 point; mirrored swings give opposite offsets,
			// such as +12 and -12, and a sum within 1 allows for integer rounding.
			int right = unit[0].getPosition().x - (x + w / 4 * 3);
			int left = unit[1].getPosition().x + unit[1].getSize().mWidth - (x + w / 4);
			assertTrue("frame " + frame + ": " + right + " " + left, Math.abs(right + left) <= 1);
		}
		// At least one of the 300 frames must have swung, or the loop checked nothing.
		assertTrue(swings > 0);
	}

	@Test
	public void surfaceMadeAgainDrawsOnOneThreadAtTheSameShotSpeed() throws Exception {
		play(1, 1, false, 4);
		// Waits for the first lockCanvas so the drawing thread is known.
		waitFor("first frame", 3000, () -> loop != null);
		Thread first = loop;
		AllyManager ally = AllyManager.getInstance(ctx);
		assertEquals(9 - AllyManager.GetShotMinFrame(), ally.getShotSpeed());
		// 面が消えたら描画は止まっている。作り直すと新しいスレッドが同じ連射間隔で描く
		view.surfaceDestroyed(holder);
		// surfaceDestroyed is expected to return only after the drawing thread has ended.
		assertFalse(first.isAlive());
		view.surfaceCreated(holder);
		// A different recorded thread means the new surface is drawn by a new loop.
		waitFor("drawing again", 3000, () -> loop != first);
		assertEquals(9 - AllyManager.GetShotMinFrame(), ally.getShotSpeed());
	}

	@Test
	public void shipDestroyedEndsInGameOver() throws Exception {
		shortStages();
		// Ship 2 with no shield, so any collision ends the game.
		play(2, 1, false, 0);
		waitFor("boss", 5000, () -> boss() != null);
		// シールドなしで敵に体当たりする
		Position at = boss().getPosition();
		// Moves the ship onto the boss's position to force a collision.
		AllyManager.getInstance(ctx).move(new Position(at.x, at.y));
		waitFor("game over", 5000, () -> over.get() == 1);
		assertTrue(StageManager.getInstance().getGameOverFlag());
		assertEquals(0, cleared.get());
	}

	@Test
	public void everyShipStartsAStageAndFires() throws Exception {
		// Ships 0 to 7, each played on stage 1 with one shield.
		for (int ship = 0; ship < 8; ship++) {
			play(ship, 1, false, 1);
			touch(MotionEvent.ACTION_DOWN, 200, 600);
			AllyBulletManager bullets = AllyBulletManager.getInstance(ctx);
			// A bullet in slot 0 shows the ship fired after the touch.
			waitFor("shot of ship " + ship, 3000, () -> bullets.getPosition(0) != null);
			assertNotNull(AllyManager.getInstance(ctx).getObject().getSize());
			// Tears down each ship's run inside the loop; clearing view keeps @After from tearing
			// down the same view again.
			stop();
			view = null;
		}
	}
}
