/*
 * Checks that setAllyState picks one of the ship's bitmap fields from the state bits and that the
 * reported width follows the chosen bitmap. states and images line up by index: 2|8 picks
 * mAllyLeft_s, 0x10|2 picks plain mAllyLeft, 0x10|1|8 picks mAllyShield and 0 picks mAllyDummy.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 自機画像の状態ビット（1:停止 2:左 4:右 8:シールド 0x10:ナイトメア、0:非表示） */
@RunWith(RobolectricTestRunner.class)
public class AllyBaseTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void stateBitsChooseTheShipImage() {
		Ally_Base ally = new Ally_Normal(ctx);
		int[] states = { 1, 2, 4, 1 | 8, 2 | 8, 4 | 8, 0x10 | 2, 0x10 | 1 | 8, 0 };
		Object[] images = { ally.mAlly, ally.mAllyLeft, ally.mAllyRight, ally.mAlly_s, ally.mAllyLeft_s,
				ally.mAllyRight_s, ally.mAllyLeft, ally.mAllyShield, ally.mAllyDummy };
		for (int i = 0; i < states.length; i++) {
			ally.setAllyState(ctx.getResources(), states[i]);
			assertSame("state " + states[i], images[i], ally.getBitmap());
			assertEquals(ally.getBitmap().getWidth(), ally.getSize().mWidth);
		}
	}
}
