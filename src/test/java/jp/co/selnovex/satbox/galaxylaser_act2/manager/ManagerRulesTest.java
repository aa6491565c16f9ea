/*
 * Checks the rules of the game's singleton managers under Robolectric: item boxes keep fixed slots
 * and are deleted only when well off screen, the ship fires at a fixed frame interval, and
 * picked-up items change the ship and the star counters. The managers are process-wide instances
 * reached through getInstance, so the same objects carry over from one test to the next. The take
 * helper does every pickup the same way: it puts the item on the ship, registers it, and returns
 * the result of ItemManager.hit against AllyManager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Rect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.DoubleShotItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.HelperItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBox1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.PointItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.PowerShotItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ShieldItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.SpeedItem;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Black;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.StarItem_Orange;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Shared 480x800 screen rect, used both to build boxes and as the bounds for
	 * deleteObject(screen).
	 */
	private final Rect screen = new Rect(0, 0, 480, 800);

	/**
	 * Runs before and after each test so every test starts and ends with empty managers and a
	 * cleared game-over flag; the singletons would otherwise leak objects into the next test.
	 */
	@Before
	@After
	public void release() {
		StageManager.getInstance().setGameOverFlag(false);
		ItemBoxManager.getInstance(ctx).release();
		ItemManager.getInstance(ctx).release();
		AllyManager.getInstance(ctx).release();
		HelperManager.getInstance(ctx).release();
	}

	private ItemBoxBase box(int x, int y) {
		ItemBoxBase box = new ItemBox1(screen, ctx);
		box.setPosition(new Position(x, y));
		return box;
	}

	@Test
	public void objectsKeepTheirSlotAndOnlyThoseFarOffScreenAreDeleted() {
		ItemBoxManager m = ItemBoxManager.getInstance(ctx);
		ItemBoxBase[] boxes = new ItemBoxBase[40];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = box(100, 100);
			m.addObject(boxes[i]);
		}
		// 枠を増やしても番号は変わらず、countObject は枠の数
		assertSame(boxes[39], m.getObject(39));
		assertEquals(64, m.countObject());
		// Deleting leaves a hole in slot 5 without shifting later objects, so slot 6 still holds
		// boxes[6].
		m.deleteObject(5);
		assertNull(m.getObject(5));
		assertSame(boxes[6], m.getObject(6));
		ItemBoxBase late = box(100, 100);
		// The next add reuses the freed slot 5 rather than taking slot 40, the first slot past the
		// earlier adds.
		m.addObject(late);
		assertSame(late, m.getObject(5));

		// h is a box's own height, so the positions below sit just inside and just outside the
		// deletion limits.
		int h = late.getSize().mHeight;
		m.getObject(0).setPosition(new Position(100, -h));	// 出現位置（画面の上）
		m.getObject(1).setPosition(new Position(100, 799));	// 画面の下端
		m.getObject(2).setPosition(new Position(100, -2 * h));	// 自分の高さ分以上、上に出た
		m.getObject(3).setPosition(new Position(480, 100));	// 右へ出た
		m.getObject(4).setPosition(new Position(100, 800));	// 下へ出た
		// Expected outcome: a box exactly its height above the top or at y=799 is kept, while
		// boxes at -2h, at x=480 and at y=800 are removed; the slot count stays at 64 because
		// deletion only empties slots.
		m.deleteObject(screen);
		assertNotNull(m.getObject(0));
		assertNotNull(m.getObject(1));
		assertNull(m.getObject(2));
		assertNull(m.getObject(3));
		assertNull(m.getObject(4));
		assertEquals(64, m.countObject());
	}

	@Test
	public void shipFiresOncePerShotSpeedFrames() {
		AllyManager ally = AllyManager.getInstance(ctx);
		// Interval of 6 frames; each isShot call below stands for one frame.
		ally.setShotSpeed(6);
		int shots = 0;
		for (int frame = 0; frame < 30; frame++) {
			if (ally.isShot()) shots++;
		}
		assertEquals(0, shots);	// 押していなければ撃たない
		ally.setShot(true);
		// Holding the button for 30 frames fires on frames 0, 6, 12, 18 and 24, which gives the
		// five shots asserted below.
		for (int frame = 0; frame < 30; frame++) {
			if (ally.isShot()) shots++;
		}
		assertEquals(5, shots);	// 押した時に１発、以後６フレームごと
		// 撃った直後に押し直しても間隔は縮まない
		while (!ally.isShot()) {
		}
		// The empty loop above spins until a shot has just fired, so releasing and pressing again
		// falls inside a running interval.
		ally.setShot(false);
		ally.setShot(true);
		assertFalse(ally.isShot());
	}

	/**
	 * Puts the item at the ship's exact position before hit, so the pickup collides; the returned
	 * score is what hit reports for this frame.
	 */
	private int take(ItemBase item) {
		Ally_Base ship = AllyManager.getInstance(ctx).getObject();
		item.setPosition(new Position(ship.getPosition().x, ship.getPosition().y));
		ItemManager.getInstance(ctx).addObject(item);
		return ItemManager.getInstance(ctx).hit(AllyManager.getInstance(ctx));
	}

	@Test
	public void takenItemsChangeTheShipAndStarsAreCountedByColour() {
		AllyManager am = AllyManager.getInstance(ctx);
		Ally_Base ship = new Ally_Normal(ctx);
		// State 1 is the plain stopped image, and power 0 with shot speed 6 gives fixed starting
		// values for the item effects below.
		ship.setAllyState(ctx.getResources(), 1);
		ship.setPosition(new Position(200, 600));
		ship.setPower(0);
		am.addObject(ship);
		am.setShotSpeed(6);
		Position away = new Position(0, 0);

		take(new DoubleShotItem(away, ctx));
		take(new PowerShotItem(away, ctx));
		// After the double and power items the ship's shot value must have bits 1, 2 and 8 set.
		assertEquals(1 | 2 | 8, ship.getShot());
		take(new ShieldItem(away, ctx));
		assertEquals(1, am.getShield());
		// Ten more shields must stop at the ship's maximum rather than keep counting up.
		for (int i = 0; i < 10; i++) {
			take(new ShieldItem(away, ctx));
		}
		assertEquals(ship.getMaxShield(), am.getShield());
		take(new SpeedItem(away, ctx));
		// One speed item shortens the interval from 6 to 5; ten more must clamp it at the larger
		// of GetShotMinFrame() and 9 minus the ship's max speed.
		assertEquals(5, am.getShotSpeed());
		for (int i = 0; i < 10; i++) {
			take(new SpeedItem(away, ctx));
		}
		assertEquals(Math.max(AllyManager.GetShotMinFrame(), 9 - ship.getMaxSpeed()), am.getShotSpeed());

		// The helper manager is given the screen rect before a helper item is taken; one item must
		// fill helper slots 0 and 1.
		HelperManager.getInstance(ctx).setScreenRect(screen);
		take(new HelperItem(away, ctx));
		assertNotNull(HelperManager.getInstance(ctx).getObject(0));
		assertNotNull(HelperManager.getInstance(ctx).getObject(1));

		// 大きい星（敵の星）は得点つき、小さい星（クリスタル）は数だけ
		PointItem yellow = new PointItem(away, ctx);
		// A yellow big star set up like an enemy's drop, worth 40, so hit returns exactly 40; the
		// orange small star returns 0.
		yellow.setImage(ctx.getResources(), R.drawable.enemy_star2);
		yellow.setType(BaseObject.S_YELLOW);
		yellow.setScore(40);
		assertEquals(40, take(yellow));
		assertEquals(0, take(new StarItem_Orange(away, ctx)));
		take(new StarItem_Black(away, ctx));
		take(new StarItem_Black(away, ctx));
		ItemManager im = ItemManager.getInstance(ctx);
		// Seven counters per size, indexed by colour: the yellow big star lands at index 1, the
		// orange small star at index 2 and both black small stars at index 6.
		assertArrayEquals(new int[] {0, 1, 0, 0, 0, 0, 0}, im.getStarBNum());
		assertArrayEquals(new int[] {0, 0, 1, 0, 0, 0, 2}, im.getStarSNum());
		// 取ったアイテムは消える
		for (int i = 0; i < im.countObject(); i++) {
			assertNull(im.getObject(i));
		}
		// 離れたアイテムは取れない
		im.addObject(new ShieldItem(away, ctx));
		// The shield item sits at (0,0), far from the ship at (200,600), so hit returns 0 and the
		// item stays in slot 0.
		assertEquals(0, im.hit(am));
		assertNotNull(im.getObject(0));
	}
}
