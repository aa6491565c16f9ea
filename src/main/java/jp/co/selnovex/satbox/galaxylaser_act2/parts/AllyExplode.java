/*
 * Plays the player ship's explosion as a sequence of images. move() lets ExplodeBase advance its
 * frame counter and then shows the matching entry of mImageList, holding the last entry once the
 * counter runs past the list. The display length is set to the list length, 17 frames.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * 自機爆破クラス
 */
public class AllyExplode extends ExplodeBase {

	/**
	 * The final entry is the one held after the sequence ends.
	 */
	private int[] mImageList = {
			R.drawable.ally_explode00, R.drawable.ally_explode01, R.drawable.ally_explode02, R.drawable.ally_explode03,
			R.drawable.ally_explode04, R.drawable.ally_explode05, R.drawable.ally_explode06, R.drawable.ally_explode07,
			R.drawable.ally_explode08, R.drawable.ally_explode09, R.drawable.ally_explode10, R.drawable.ally_explode11,
			R.drawable.ally_explode12, R.drawable.ally_explode13, R.drawable.ally_explode14, R.drawable.ally_explode15,
			R.drawable.explode_dummy
	};
	
	private Context mContext;

	/**
	 * コンストラクタ
	 */
	public AllyExplode(Position position,Context context) {
		
		super(position,context);
		
		// init only calls calcDirection, which is empty, so no movement pattern is set here.
		init(context);
		
		mContext = context;

		Resources r = mContext.getResources();
		// The first image is set up front so there is something to draw before the first move().
		setImage(r, mImageList[0]);

		// 表示フレーム数
		setShowFrame(mImageList.length);
	}

	/**
	 * 初期化処理
	 */
	protected void init(Context context) {

		// 移動パターンを設定
		calcDirection();
	}

	/**
	 * 移動パターン作成
	 */
	protected void calcDirection() {
		
	}

	/**
	 * 移動処理
	 */
	public void move() {

		super.move();

		Resources r = mContext.getResources();

		// 表示するコマを切り替える
		if( mImageList.length > getFrame() )
			setImage(r, mImageList[getFrame()]);
		else
			setImage(r, mImageList[mImageList.length-1]);
	}

	/**
	 * 描画処理
	 */
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
}
