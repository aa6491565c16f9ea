/*
 * The value is a delta: GameActivity adds it to its total and ignores zero.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * 前回の通知から増えたスコアを通知するリスナー
 */
public interface ScoreListener {
	void setScore(int score);
}
