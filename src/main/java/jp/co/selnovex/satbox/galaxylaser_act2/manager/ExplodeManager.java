/*
 * Keeps one shared manager of explosion objects in the inherited mObject slots; deleteObject
 * sweeps out every explosion whose isShowExplode reports false, and release drops the shared
 * instance so the next getInstance call builds a fresh, empty manager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.ExplodeBase;

/**
 * 爆発を管理する。
 */
public class ExplodeManager extends BaseManager {

	private static ExplodeManager mSelf = null;	// インスタンス

	/**
	 * コンストラクタ
	 */
	private ExplodeManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static ExplodeManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new ExplodeManager(context);
		}
		return mSelf;
	}

	/**
	 * 表示の終わった爆発を削除する。
	 */
	public void deleteObject() {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null && !((ExplodeBase) mObject[i]).isShowExplode()) {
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
