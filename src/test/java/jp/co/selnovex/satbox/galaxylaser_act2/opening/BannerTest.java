/*
 * Builds RankingSelect, the ten high-score screens and AllySelect under Robolectric and checks
 * what the ad slot holds for each locale, that the link banner changes image on the main looper's
 * clock and opens the store when tapped, that closing a screen stops the rotation, and that
 * returning to a screen does not add a second banner. Locale.setDefault is JVM-wide, so the
 * default is saved at construction and put back after each test.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import jp.co.microad.smartphone.sdk.MicroAdLayout;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage1;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage2;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage3;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage1;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage2;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage3;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage4;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage5;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage6;
import jp.co.selnovex.satbox.galaxylaser_act2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 広告枠と、10秒ごとに切り替わるリンクバナー（タップでストアを開く） */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Returns the drawable resource id the banner's background was created from, so images can be
	 * compared with R.drawable ids.
	 */
	private int bannerImage(ImageButton banner) {
		return shadowOf(banner.getBackground()).getCreatedFromResId();
	}

	@Test
	public void linkBannerRotatesEveryTenSecondsAndOpensTheStore() {
		Locale.setDefault(Locale.US);
		RankingSelect screen = Robolectric.buildActivity(RankingSelect.class).setup().get();
		LinearLayout ads = (LinearLayout) screen.findViewById(R.id.ad_layout);
		// With the US locale the first child of the ad slot is an AdView; under Locale.JAPAN it is
		// a MicroAdLayout instead.
		assertTrue(ads.getChildAt(0) instanceof AdView);

		ImageButton banner = (ImageButton) screen.findViewById(R.id.link_survival);
		// Runs pending main-looper tasks so the first image is in place; idleFor then advances the
		// looper clock by ten seconds, which must switch to the second image.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.link_appadvertise_dark_official_1, bannerImage(banner));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(R.drawable.link_appadvertise_dark_official_2, bannerImage(banner));

		banner.performClick();
		// Tapping starts an ACTION_VIEW intent whose data uses the market scheme.
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market", store.getData().getScheme());
	}

	@Test
	public void japaneseLocaleGetsTheMicroAdBanner() {
		Locale.setDefault(Locale.JAPAN);
		RankingSelect screen = Robolectric.buildActivity(RankingSelect.class).setup().get();
		assertTrue(((LinearLayout) screen.findViewById(R.id.ad_layout)).getChildAt(0) instanceof MicroAdLayout);
	}

	@Test
	public void rankingScreensStopTheirBannerWhenClosed() {
		Locale.setDefault(Locale.US);
		for (Class<? extends Activity> screen : Arrays.asList(HighScoreActivity.class, HighScoreActivity_Stage1.class,
				HighScoreActivity_Stage2.class, HighScoreActivity_Stage3.class,
				NightMareHighScoreActivity_Stage1.class, NightMareHighScoreActivity_Stage2.class,
				NightMareHighScoreActivity_Stage3.class, NightMareHighScoreActivity_Stage4.class,
				NightMareHighScoreActivity_Stage5.class, NightMareHighScoreActivity_Stage6.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			ImageButton banner = (ImageButton) controller.get().findViewById(R.id.link_survival);
			shadowOf(Looper.getMainLooper()).idle();
			// The screen is fully closed before the clock moves on, so if the rotation were still
			// scheduled the banner would show image 2 after ten seconds.
			controller.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// The screen's class name is the failure message, naming which of the ten screens kept
			// rotating.
			assertEquals(screen.getName(), R.drawable.link_appadvertise_dark_official_1, bannerImage(banner));
		}
	}

	@Test
	public void selectionKeepsOneBannerWhenTheUserReturns() {
		Locale.setDefault(Locale.US);
		ActivityController<AllySelect> controller = Robolectric.buildActivity(AllySelect.class).setup();
		// Simulates leaving and coming back; the ad slot must still hold one child after resume,
		// not one per start.
		controller.pause().stop().restart().resume();
		assertEquals(1, ((LinearLayout) controller.get().findViewById(R.id.ad_layout)).getChildCount());
	}
}
