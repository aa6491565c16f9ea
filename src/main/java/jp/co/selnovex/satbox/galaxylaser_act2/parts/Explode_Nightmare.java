/*
 * Plays a 15-entry explosion animation whose frame index is the frame counter kept by ExplodeBase.
 * The base constructor first loads explode_dummy and a 5-frame lifetime. This constructor then
 * replaces them with the first image and a lifetime equal to the list length. isShowExplode
 * therefore stays true for counts 0 to 14.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class Explode_Nightmare extends ExplodeBase{

	// 画像リスト
	private int[] mImageList;
	
	// コンテキスト
	private Context mContext;
	
	public Explode_Nightmare(Position position, Context context) {
		super(position, context);
		
		// 初期化
		init(context);
		
		// 画像リスト
		mImageList = new int[] { 
				R.drawable.explosion_nightmare00,
				R.drawable.explosion_nightmare01,
				R.drawable.explosion_nightmare02, 
				R.drawable.explosion_nightmare03,
				R.drawable.explosion_nightmare04,
				R.drawable.explosion_nightmare05,
				R.drawable.explosion_nightmare06,
				R.drawable.explosion_nightmare07,
				R.drawable.explosion_nightmare08,
				R.drawable.explosion_nightmare09,
				R.drawable.explosion_nightmare10,
				R.drawable.explosion_nightmare11,
				R.drawable.explosion_nightmare12,
				R.drawable.explosion_nightmare13,
				R.drawable.explode_dummy};
		
		// コンテキストをセット
		mContext = context;
		
		// 画像設定
		setImage(context.getResources(), mImageList[0]);
		
		// 表示させるフレームを設定
		setShowFrame(mImageList.length);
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
		// 親の移動を呼ぶ（必須）
		super.move();
		
		// リソースを取得
		Resources res = mContext.getResources();

		// アニメーションさせる
		if (mImageList.length > getFrame()) {
			// move counts first, so the first move shows index 1 and the fourteenth shows the
			// final dummy entry.
			setImage(res, mImageList[getFrame()]);
		} else {
			// From count 15 on, the last entry is kept; this is the same point at which
			// isShowExplode turns false.
			setImage(res, mImageList[mImageList.length - 1]);
		}
	}

	
	/**
	 * 爆発表示
	 * @param canvas
	 */
	@Override
	public void draw(Canvas canvas) {
		// 親の表示を呼ぶ（必須）
		super.draw(canvas);
	}
}
