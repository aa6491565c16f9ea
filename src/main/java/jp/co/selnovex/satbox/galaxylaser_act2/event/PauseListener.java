/*
 * GameActivity counts these calls so that onDestroy can wait for a loop pass.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * 描画ループの毎回の周回で呼ばれるポーズ通知
 */
public interface PauseListener {
	void pause();
}
