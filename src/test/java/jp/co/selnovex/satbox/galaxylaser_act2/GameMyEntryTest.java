/*
 * Checks GameMyEntry's local score list in the prefkey SharedPreferences. The value passed in
 * packs score × 10 plus character number, and each onMyScoreEntry stores it under ranked keys
 * (score, character, date) sorted by score, keeping at most 99 entries per sub id.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameMyEntryTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		return ctx.getSharedPreferences("prefkey", Context.MODE_PRIVATE);
	}

	@Test
	public void entriesAreUnpackedAndKeptInScoreOrder() {
		// 12003 unpacks to score 1200 with character 3. Entries are added as 1200, 5000, 3000 and
		// come back ranked 5000, 3000, 1200.
		new GameMyEntry(ctx, "LOCAL", 1200 * 10 + 3).onMyScoreEntry();
		new GameMyEntry(ctx, "LOCAL", 5000 * 10 + 7).onMyScoreEntry();
		new GameMyEntry(ctx, "LOCAL", 3000 * 10 + 0).onMyScoreEntry();

		SharedPreferences p = prefs();
		assertEquals(5000, p.getInt("MyScoreACT2LOCAL01", -1));
		assertEquals(7, p.getInt("MyCharACT2LOCAL01", -1));
		assertEquals(3000, p.getInt("MyScoreACT2LOCAL02", -1));
		assertEquals(0, p.getInt("MyCharACT2LOCAL02", -1));
		assertEquals(1200, p.getInt("MyScoreACT2LOCAL03", -1));
		assertEquals(3, p.getInt("MyCharACT2LOCAL03", -1));
		assertTrue(p.getString("MyDateACT2LOCAL01", "").matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// 他のサブIDの一覧には入らない
		assertEquals(0, p.getInt("MyScoreACT2117" + "01", 0));
	}

	@Test
	public void onlyTheTop99AreKeptAndTheLowestIsDropped() {
		// Adds scores 100 to 10000 with character 1. The 100th entry pushes out the lowest (100),
		// so rank 99 holds 200 and no rank 100 exists.
		for (int i = 1; i <= 100; i++) {
			new GameMyEntry(ctx, "LOCAL", i * 100 * 10 + 1).onMyScoreEntry();
		}
		SharedPreferences p = prefs();
		assertEquals(10000, p.getInt("MyScoreACT2LOCAL01", -1));
		assertEquals(200, p.getInt("MyScoreACT2LOCAL99", -1));
		assertEquals(0, p.getInt("MyScoreACT2LOCAL100", 0));
	}
}
