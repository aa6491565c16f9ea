/*
 * An enemy explosion animation that shows one of eight images, chosen by the frame count from
 * ExplodeBase; the last image is a dummy. The number of frames to show is set to the length of the
 * list.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * 破壊された敵を表現するための爆発クラス
 *
 */
public class EnemyExplode extends ExplodeBase{

    /** 爆発用画像リスト */
    private int mImageList[] = {
            R.drawable.enemy_explode00,
            R.drawable.enemy_explode01,
            R.drawable.enemy_explode02,
            R.drawable.enemy_explode03,
            R.drawable.enemy_explode04,
            R.drawable.enemy_explode05,
            R.drawable.enemy_explode06,
            R.drawable.explode_dummy // ダミー
    }; 
	
    /** コンテキスト */
    private Context mContext;
    
	/** コンストラクタ
	 * @param position  自身の座標を渡す 
	 * @param context	コンテキスト
	 */
	public EnemyExplode(Position position, Context context) {
		super(position, context);
		// init only calls the empty calcDirection, so the explosion gets no movement of its own
		// here.
		init(context);
		// コンテキストを設定
		mContext = context;
		
		// 初期画像を設定
		setImage( context.getResources(), mImageList[0]);

		// 表示フレーム数を画像の数に設定
		setShowFrame(mImageList.length);
	}

	/**
	 * 初期化処理
	 * 
	 * @param context	コンテキスト
	 */
	@Override
	protected void init(Context context) {
		
		// 移動方向の計算
		calcDirection();
	}

	/**
	 * 移動方向の計算
	 */
	@Override
	protected void calcDirection() {
	}

	/**
	 * 動作処理
	 */
	@Override
	public void move() { 
		// The image below is chosen from the frame value left by this base step.
		super.move();
		
        Resources res = mContext.getResources();
		// 画像の差し替え
        if(mImageList.length > getFrame())
        {
            setImage(res, mImageList[getFrame()]);
        }
        else{
            // Frame counts past the end of the list keep showing the final dummy image instead of
            // indexing out of range.
            setImage(res, mImageList[mImageList.length-1]);
        }
	}

	/**
	 * 描画処理
     * @param canvas    描画するキャンバス
	 */
	@Override
	public void draw(Canvas canvas) {
        super.draw(canvas);
	}

}
