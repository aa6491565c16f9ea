/*
 * Keeps one SoundPool singleton that loads every effect sound when it is created. play looks up
 * the sound by the ordinal of EffectSoundFrequency, so SOUND_RES has to follow that enum's order.
 * A sound plays only while the SE preference is on. release frees the pool and clears the
 * singleton, so the next getInstance call reloads all sounds.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.media.SoundPool;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;

/**
 * 効果音管理（SoundPool、効果音設定がOFFの間は鳴らさない）
 */
public class EffectSoundManager {
	private static EffectSoundManager mSelf = null;

	// EffectSoundFrequency の並び順のリソース
	private static final int[] SOUND_RES = {
		R.raw.se_shot, R.raw.se_hit, R.raw.se_enemy_destroy, R.raw.se_boss_destroy,
		R.raw.se_meteor_destroy, R.raw.se_ally_destroy, R.raw.se_title
	};

	private Context mContext;
	private SoundPool mSoundPool;
	/**
	 * mSoundId[i] holds the SoundPool ID returned when SOUND_RES[i] was loaded.
	 */
	private int[] mSoundId = new int[SOUND_RES.length];

	private EffectSoundManager(Context context) {
		mContext = context;
		// At most 8 sounds can play at the same time.
		mSoundPool = new SoundPool.Builder().setMaxStreams(8).build();
		for (int i = 0; i < SOUND_RES.length; i++) {
			// SoundPool loads asynchronously, so a play issued right after construction may be
			// silent.
			mSoundId[i] = mSoundPool.load(context, SOUND_RES[i], 1);
		}
	}

	public static synchronized EffectSoundManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new EffectSoundManager(context);
		}
		return mSelf;
	}

	/**
	 * 効果音を鳴らす
	 * @param sound 効果音の種類
	 */
	public void play(EffectSoundFrequency sound) {
		if (PreferencesManager.getInstance(mContext).getSeSetting()) {
			// Plays at full volume on both channels, with priority 0, no looping and normal rate.
			mSoundPool.play(mSoundId[sound.ordinal()], 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}

	public void release() {
		mSoundPool.release();
		mSelf = null;
	}
}
