/*
 * Draws a 2-pixel background star that drifts downward. Each star randomly gets one of four fall
 * speeds, from 2 to 5, each paired with a colour that gets lighter as the speed rises, ending in
 * white.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

public class Star extends BaseObject{

	/** 表示色 */
	private int mColor;


	public Star(Position position) {

		init();
		mPosition.x = position.x;
		mPosition.y = position.y;

	}

	public Star(Rect screenRect) {

		init();

		//表示座標・サイズ
		mPosition.x = Random.getInstance().nextInt(screenRect.right);
		// Random stars start at the top edge, at a random x within the screen width.
		mPosition.y = 0;

	}

	/**
	 * 初期化
	 */
	private void init(){

		//サイズ設定
		if(mSize == null){
			// The size is created here when the base class has none, and otherwise it is
			// overwritten to 2 by 2.
			mSize = new Size(2);
		}else{
			mSize.mHeight = mSize.mWidth = 2;
		}

		//移動量計算
		calcDirection();

	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = 0;

		// Cases 0 to 3 pair each speed with its colour; any other value would leave dy and the
		// colour unchanged.
		switch(Random.getInstance().nextInt(4)){
		case 0:
			mDirection.dy = 2;
			mColor = 0xff808080;
			break;
		case 1:
			mDirection.dy = 3;
			mColor = 0xffa0a0a0;
			break;
		case 2:
			mDirection.dy = 4;
			mColor = 0xffc0c0c0;
			break;
		case 3:
			mDirection.dy = 5;
			mColor = 0xffffffff;
			break;
		}
	}

	/**
	 * 描画処理
	 * @param canvas キャンバス
	 */
	@Override
	public void draw(Canvas canvas){
		Paint paint = new Paint();
		paint.setColor(mColor);
		paint.setAntiAlias(false);

		// The position is the circle's centre, unlike bitmaps, which are drawn from their top-left
		// corner.
		canvas.drawCircle(mPosition.x, mPosition.y, 2, paint);

	}

}
