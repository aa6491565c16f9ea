/*
 * Plays short voice clips through a SoundPool that allows two at once and loads all four clips
 * when the shared instance is first built. speak skips playback while the sound-effect preference
 * is off.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.media.SoundPool;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Voice;

/**
 * ボイス管理（効果音設定がOFFの間は話さない）
 */
public class VoiceManager {
	private static VoiceManager mSelf = null;

	// Voice の並び順のリソース
	private static final int[] VOICE_RES = {
		R.raw.voice_gamestart, R.raw.voice_boss, R.raw.voice_destroy, R.raw.voice_warning
	};

	private Context mContext;
	private SoundPool mSoundPool;
	/**
	 * Holds the SoundPool sound IDs in VOICE_RES order; speak indexes this array by the Voice
	 * ordinal, so VOICE_RES must list its resources in the enum's order.
	 */
	private int[] mVoiceId = new int[VOICE_RES.length];

	private VoiceManager(Context context) {
		mContext = context;
		mSoundPool = new SoundPool.Builder().setMaxStreams(2).build();
		for (int i = 0; i < VOICE_RES.length; i++) {
			mVoiceId[i] = mSoundPool.load(context, VOICE_RES[i], 1);
		}
	}

	public static synchronized VoiceManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}

	/**
	 * ボイスを再生する
	 * @param voice ボイスの種類
	 */
	public void speak(Voice voice) {
		if (PreferencesManager.getInstance(mContext).getSeSetting()) {
			mSoundPool.play(mVoiceId[voice.ordinal()], 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
