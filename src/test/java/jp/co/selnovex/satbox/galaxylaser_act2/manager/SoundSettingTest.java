/*
 * Checks that the SE setting gates both effect sounds and voices, and that the BGM setting gates
 * music. The SoundPool of each manager is read from its private mSoundPool field, and
 * Robolectric's ShadowSoundPool records which raw resources were played. Music is observed by
 * collecting every MediaPlayer the shadow creates. tearDown releases the effect, music and
 * preference singletons so a setting made in one test does not carry into the next.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Voice;

/** 効果音・ボイス・音楽は設定がOFFの間は鳴らない */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		EffectSoundManager.getInstance(ctx).release();
		MusicManager.getInstance(ctx).release();
		PreferencesManager.getInstance(ctx).release();
	}

	/**
	 * Reads the SoundPool that the given manager declares itself, then returns its shadow so the
	 * test can ask which resources were played.
	 */
	private static ShadowSoundPool pool(Object manager) throws Exception {
		Field f = manager.getClass().getDeclaredField("mSoundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(manager));
	}

	@Test
	public void effectsAndVoicesFollowTheSeSetting() throws Exception {
		EffectSoundManager se = EffectSoundManager.getInstance(ctx);
		VoiceManager voice = VoiceManager.getInstance(ctx);
		// With SE off, neither the hit effect nor the boss voice may reach its pool.
		PreferencesManager.getInstance(ctx).setSeSetting(false);
		se.play(EffectSoundFrequency.Hit);
		voice.speak(Voice.Boss);
		assertFalse(pool(se).wasResourcePlayed(R.raw.se_hit));
		assertFalse(pool(voice).wasResourcePlayed(R.raw.voice_boss));

		PreferencesManager.getInstance(ctx).setSeSetting(true);
		se.play(EffectSoundFrequency.Hit);
		voice.speak(Voice.Boss);
		assertTrue(pool(se).wasResourcePlayed(R.raw.se_hit));
		assertTrue(pool(voice).wasResourcePlayed(R.raw.voice_boss));
	}

	@Test
	public void musicFollowsTheBgmSetting() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The listener records each MediaPlayer as it is created, and the provider gives every
		// data source a default MediaInfo so the shadow has media info for R.raw.stage1.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MusicManager music = MusicManager.getInstance(ctx);

		PreferencesManager.getInstance(ctx).setBgmSetting(false);
		music.play(R.raw.stage1, true);
		// With BGM off, play must not even create a player, so the list stays empty.
		assertEquals(0, players.size());

		PreferencesManager.getInstance(ctx).setBgmSetting(true);
		music.play(R.raw.stage1, true);
		// With BGM on, exactly one player is created and left playing; stop ends it before the
		// test returns.
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		music.stop();
	}
}
