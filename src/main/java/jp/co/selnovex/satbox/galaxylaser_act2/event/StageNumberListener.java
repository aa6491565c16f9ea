/*
 * A nightmare first stage arrives as 7, because six is added to the internal stage.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * 内部のステージ番号（ナイトメアは７〜１２）を通知するリスナー
 */
public interface StageNumberListener {
	void setStageNumber(int stage);
}
