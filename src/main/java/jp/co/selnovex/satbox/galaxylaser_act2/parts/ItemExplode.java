/*
 * Plays a stationary explosion animation: each move() picks the bitmap for the current frame count
 * from a list of ten images and a trailing dummy. The display length passed to setShowFrame equals
 * the list length, and once the frame count reaches the end the dummy image stays shown.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class ItemExplode extends ExplodeBase{

	/** 画像リスト */
	private int[] mImageList = {
			R.drawable.explode_item00,
			R.drawable.explode_item01,
			R.drawable.explode_item02,
			R.drawable.explode_item03,
			R.drawable.explode_item04,
			R.drawable.explode_item05,
			R.drawable.explode_item06,
			R.drawable.explode_item07,
			R.drawable.explode_item08,
			R.drawable.explode_item09,
			R.drawable.explode_dummy,	//ダミー
	};
	/** コンテキスト */
	private Context mContext;


	public ItemExplode(Position position, Context context) {
		super(position, context);

		// Running init again has no effect on motion, since calcDirection is empty and the
		// explosion stays where it was placed.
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
		// Draws through the base class with whatever image move() last set.
		super.draw(canvas);
	}

}
