/*
 * Plays a stationary shield burst: move() shows the image at the current frame index from five
 * images plus a trailing dummy. The display length equals the list length, and when the index runs
 * past the end the last, dummy image stays shown.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class ShieldExplode extends ExplodeBase{

	/** 画像リスト */
	private int[] mImageList = {
			R.drawable.shield_explode00,
			R.drawable.shield_explode01,
			R.drawable.shield_explode02,
			R.drawable.shield_explode03,
			R.drawable.shield_explode04,
			R.drawable.explode_dummy	//ダミー
	};
	/** コンテキスト */
	private Context mContext;


	public ShieldExplode(Position position, Context context) {
		super(position, context);

		// Calls init again, which only reruns the empty calcDirection, so the burst does not move.
		init(context);

		//コンテキスト
		mContext = context;

		//画像設定
		setImage(context.getResources(), mImageList[0]);

		//フレーム数
		setShowFrame(mImageList.length);

	}

	/* (非 Javadoc)
	 * 初期化
	 */
	@Override
	protected void init(Context context) {
		//移動量計算
		calcDirection();
	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {}

	/* (非 Javadoc)
	 * 移動
	 */
	@Override
	public void move(){
		//移動
		super.move();
		//リソース
		Resources res = mContext.getResources();
		//フレーム数
		int _frame = getFrame();
		//爆発アニメーション
		if(mImageList.length > _frame){
			//画像変更
			setImage(res, mImageList[_frame]);
		}
		else {
			//画像変更
			setImage(res, mImageList[mImageList.length - 1]);
		}
	}

	/* (非 Javadoc)
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas){
		// Delegates drawing to the base class, which shows the image chosen by move().
		super.draw(canvas);
	}

}
