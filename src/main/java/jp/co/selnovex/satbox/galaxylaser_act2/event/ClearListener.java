/*
 * GameActivity implements Clear and forwards ship state, stars and score to ClearActivity.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * ステージクリア（退場デモの終了）を通知するリスナー
 */
public interface ClearListener {
	void Clear();
}
