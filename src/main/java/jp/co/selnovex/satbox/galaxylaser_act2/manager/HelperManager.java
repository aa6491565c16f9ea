/*
 * Runs the pair of helper ships. start creates a left and a right helper in the inherited slots
 * once the screen Rect is known, and move advances and fires each live helper every frame,
 * dropping each one whose isLife returns false. The screen Rect must be set before start, or start
 * does nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.HelperBase;

/**
 * 補助機を管理する。ヘルパーアイテムを取ると左右一対が出て、時間が来ると消える。
 */
public class HelperManager extends BaseManager {

	/** 左右の補助機 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;

	private static HelperManager mSelf = null;	// インスタンス
	private Rect mScreenRect;	// 画面サイズ

	/**
	 * コンストラクタ
	 */
	private HelperManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static HelperManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new HelperManager(context);
		}
		return mSelf;
	}

	/**
	 * 画面サイズが設定済みかどうか
	 * @return 設定済みなら true
	 */
	public boolean isScreenRect() {
		return mScreenRect != null;
	}

	/**
	 * 画面サイズを設定する。
	 * @param screenRect
	 */
	public void setScreenRect(Rect screenRect) {
		mScreenRect = screenRect;
	}

	/**
	 * 補助機を出す。出ている間に取った場合は表示時間だけを延ばす。
	 * @param time 表示時間(ms)
	 */
	public void start(long time) {
		if (mScreenRect == null) {
			return;
		}
		// A missing left helper is taken to mean neither exists, so a second pickup while both are
		// out only calls set with the new time on the existing pair instead of adding another
		// pair.
		if (getObject(LEFT) == null) {
			addObject(new HelperBase(mContext, mScreenRect, LEFT));
			addObject(new HelperBase(mContext, mScreenRect, RIGHT));
		}
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null) {
				((HelperBase) mObject[i]).set(time);
			}
		}
	}

	/**
	 * 補助機を移動して弾を撃つ。時間の切れた補助機は消す。
	 */
	@Override
	public void move() {
		for (int i = 0; i < countObject(); i++) {
			HelperBase helper = (HelperBase) mObject[i];
			if (helper != null) {
				if (!helper.isLife()) {
					deleteObject(i);
				} else {
					helper.move();
					helper.shot();
				}
			}
		}
	}

	/**
	 * 補助機を全て消す（ボス撃破時）。
	 */
	public void delete() {
		// Uses the base release without clearing mSelf, so the same manager instance stays in use
		// for later pickups.
		super.release();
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
