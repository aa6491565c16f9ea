/*
 * Plays one background track at a time through a single MediaPlayer, checking the BGM preference
 * before starting and before resuming. play always stops and frees the previous player first, and
 * stop, pause and resume do nothing while no player exists.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音楽管理（MediaPlayer、BGM設定がOFFの間は鳴らさない）
 */
public class MusicManager {
	private static MusicManager mSelf = null;

	private Context mContext;
	private MediaPlayer mPlayer = null;

	private MusicManager(Context context) {
		mContext = context;
	}

	public static synchronized MusicManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new MusicManager(context);
		}
		return mSelf;
	}

	/**
	 * 音楽を再生する（再生中の曲は止める）
	 * @param rawResId R.raw の曲
	 * @param loop ループ再生するか
	 */
	public void play(int rawResId, boolean loop) {
		stop();
		if (!PreferencesManager.getInstance(mContext).getBgmSetting()) {
			return;
		}
		// create returns null when the source cannot be prepared.
		mPlayer = MediaPlayer.create(mContext, rawResId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	public void stop() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			// Releasing the player and clearing the field frees its native resources and makes
			// later calls skip it until play creates another.
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void resume() {
		// If BGM is switched off while the track is paused, resume leaves it paused.
		if (mPlayer != null && !mPlayer.isPlaying()
				&& PreferencesManager.getInstance(mContext).getBgmSetting()) {
			mPlayer.start();
		}
	}

	public void release() {
		stop();
		mSelf = null;
	}
}
