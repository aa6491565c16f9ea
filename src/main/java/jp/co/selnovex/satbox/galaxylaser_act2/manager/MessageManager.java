/*
 * Keeps one shared manager of on-screen messages in the inherited mObject slots; deleteObject
 * sweeps out every message whose isShowMessage reports false, and release drops the shared
 * instance so the next getInstance call builds a fresh, empty manager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Message;

/**
 * メッセージを管理する。
 */
public class MessageManager extends BaseManager {

	private static MessageManager mSelf = null;	// インスタンス

	/**
	 * コンストラクタ
	 */
	private MessageManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static MessageManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new MessageManager(context);
		}
		return mSelf;
	}

	/**
	 * 表示の終わったメッセージを削除する。
	 */
	public void deleteObject() {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null && !((Message) mObject[i]).isShowMessage()) {
				deleteObject(i);
			}
		}
	}

	/**
	 * リソースを開放する。
	 */
	@Override
	public void release() {
		super.release();
		mSelf = null;
	}
}
