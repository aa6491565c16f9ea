/*
 * Plays a stationary boss explosion by swapping through fifteen frame images, the last of which is
 * a dummy, while ExplodeBase tracks the frame count. Each move call bumps a local counter and
 * forwards every second call to the base move. It then loads the image for getFrame(), clamped to
 * the final entry.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * 敵機爆発クラス
 */
public class BossExplode_BigBlack extends ExplodeBase {

    /**
     * 爆発イメージリスト
     */
    private int[] mImageList = {
            R.drawable.explosion_big_black00,
            R.drawable.explosion_big_black01,
            R.drawable.explosion_big_black02,
            R.drawable.explosion_big_black03,
            R.drawable.explosion_big_black04,
            R.drawable.explosion_big_black05,
            R.drawable.explosion_big_black06,
            R.drawable.explosion_big_black07,
            R.drawable.explosion_big_black08,
            R.drawable.explosion_big_black09,
            R.drawable.explosion_big_black10,
            R.drawable.explosion_big_black11,
            R.drawable.explosion_big_black12,
            R.drawable.explosion_big_black13,
            R.drawable.explode_dummy,
    };

    /**
     * コンテキスト
     */
    private Context mContext;

    /**
	 * イメージ表示カウント
	 */
	private int mDispFrmCnt;

    /**
     * コンストラクタ
     *
     * @param position 作成位置
     * @param ctx      コンテキスト
     */
    public BossExplode_BigBlack(Position position, Context ctx) {
        super(position, ctx);
        // init only calls calcDirection, which is empty, so it does not need mContext, which is
        // assigned just below.
        init(ctx);

        mContext = ctx;
        Resources r = mContext.getResources();
        setImage(r, mImageList[0]);

        // イメージリストの枚数分表示する
        setShowFrame(mImageList.length);

        // 0で初期化
		mDispFrmCnt = 0;
    }


    /**
     * 初期化
     *
     * @param ctx コンテキスト
     */
    @Override
    protected void init(Context ctx) {
        calcDirection();
    }


    /**
     * 方向(空実装)
     */
    @Override
    protected void calcDirection() {
        // 動かさない
    }

    /**
     * 移動
     */
    @Override
    public void move() {

        // 2フレームに1度コマを進める
        if (1 <= mDispFrmCnt++) {
			// Post-increment trace: a counter of 0 fails the test and becomes 1. The next call
			// sees 1, passes, resets to 0 and calls super.move, so the base runs on every second
			// call.
			mDispFrmCnt = 0;
			super.move();
        }
        Resources r = mContext.getResources();
        // Frames past the end keep showing the last image, the dummy. setImage runs on every move
        // call, even when the frame has not changed.
        if (mImageList.length > getFrame()) {
             setImage(r, mImageList[getFrame()]);
        } else {
            setImage(r, mImageList[mImageList.length - 1]);
        }
    }


    /**
     * 表示メソッド
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
