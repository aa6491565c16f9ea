/*
 * GameActivity answers this by calling StageView.endView.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * ビューの解放が終わったことを通知するリスナー
 */
public interface ViewReleaseListener {
	void releaseFinish();
}
