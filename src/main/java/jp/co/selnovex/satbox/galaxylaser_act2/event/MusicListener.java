/*
 * GameActivity forwards each of these calls to MusicManager on the UI thread.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * BGMの再生・停止・一時停止・再開を依頼するリスナー
 */
public interface MusicListener {
	void playMusic(int rawResId, boolean loop);
	void stopMusic();
	void suspend();
	void resume();
}
