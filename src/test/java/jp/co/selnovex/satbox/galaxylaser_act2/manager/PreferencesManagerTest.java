package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		PreferencesManager.getInstance(ctx).release();
	}

	@Test
	public void freshInstallHasShipsLockedAndSoundOn() {
		PreferencesManager pm = PreferencesManager.getInstance(ctx);
		for (int i = 1; i <= 5; i++) {
			assertTrue(pm.getBuyAlly("BuyAlly" + i));
		}
		assertTrue(pm.getBgmSetting());
		assertTrue(pm.getSeSetting());
		assertFalse(pm.getNightMareFlag());
		assertFalse(pm.getDlgFlg());
		assertEquals(0, pm.getPoint());
	}

	@Test
	public void valuesOutliveRelease() {
		PreferencesManager pm = PreferencesManager.getInstance(ctx);
		pm.setBuyAlly("BuyAlly3", false);
		pm.setPoint(1200);
		pm.setSeSetting(false);
		pm.setNightMareFlag(true);
		pm.release();

		PreferencesManager again = PreferencesManager.getInstance(ctx);
		assertFalse(again.getBuyAlly("BuyAlly3"));
		assertTrue(again.getBuyAlly("BuyAlly4"));
		assertEquals(1200, again.getPoint());
		assertFalse(again.getSeSetting());
		assertTrue(again.getBgmSetting());
		assertTrue(again.getNightMareFlag());
	}
}
