package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * 爆発クラス
 */
public class ExplodeBase extends BaseObject {
	
	// 表示させるフレーム
	private int mShowFrame;
	
	// フレームカウント
	private int mFrame;

	/**
	 * init() runs before any subclass fields are assigned, so overrides must not rely on them.
	 */
	public ExplodeBase(Position position, Context context) {
		
		// 初期化
		init(context);

		// 位置をコピー
		mPosition.x = position.x;
		mPosition.y = position.y;
		
		// フレームを初期化
		mFrame = 0;
		
		// 画像設定
		setImage(context.getResources(), R.drawable.explode_dummy);
		
		// 表示させるフレームを設定
		mShowFrame = 5;
	}
	
	/**
	 * 初期化
	 * @param context
	 */
	protected void init(Context context) {

		// 相対位置を計算
		calcDirection();
	}

	/**
	 * 相対位置
	 */
	protected void calcDirection() {
		
	}

	/**
	 * 移動
	 */
	public void move() {
		// フレーム
		mFrame++;
	}
	
	/**
	 * 爆発を表示中かどうかを返す
	 * @return
	 */
	public boolean isShowExplode() {
		// With the default of 5, it shows for mFrame 0–4 and ends on the fifth move.
		return mFrame < mShowFrame;
	}
	
	/**
	 * 表示フレームの設定を行う
	 * @param showFrame
	 */
	public void setShowFrame(int showFrame) {
		mShowFrame = showFrame;
	}
	
	/**
	 * 現在の時間を取得する
	 * @return
	 */
	public int getFrame() {
		return mFrame;
	}
}
