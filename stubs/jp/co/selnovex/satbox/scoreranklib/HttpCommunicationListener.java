// Stand-in for the maker's ranking library (not served anywhere): written from its callers only.
package jp.co.selnovex.satbox.scoreranklib;

/**
 * 通信終了通知（メインスレッドで呼ばれる）
 */
public interface HttpCommunicationListener {
	void onFinish(boolean success);
}
