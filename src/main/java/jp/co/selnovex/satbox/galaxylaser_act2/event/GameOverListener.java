/*
 * GameActivity implements this by saving the packed score locally and online, then opening the
 * title.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * ゲームオーバーを通知するリスナー
 */
public interface GameOverListener {
	void gameOver();
}
