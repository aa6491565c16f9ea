/*
 * GameActivity shows its ready text on ready and hides it on readyEnd.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * ステージ開始の準備と準備完了を通知するリスナー
 */
public interface GameStartListener {
	void ready();
	void readyEnd();
}
