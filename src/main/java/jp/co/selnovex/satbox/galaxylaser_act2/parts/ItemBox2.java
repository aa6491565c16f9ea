/*
 * Builds a sturdier spinning item box worth 1000 points with durability 12. It spins more slowly
 * than the cheaper box, and like it, init runs both inside the base constructor and again here.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class ItemBox2 extends ItemBoxBase{

	/** 回転角度 */
	private float mAngle;

	public ItemBox2(Position position, Context context) {
		super(position, context);

		//初期化
		init(context);

	}

	public ItemBox2(Rect screenRect, Context context) {
		super(screenRect, context);

		//初期化
		init(context);

	}

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	@Override
	protected void init(Context context){
		super.init(context);

		//リソースからイメージデータ読み込み
		Resources res = context.getResources();
		// Must be set before the base Rect constructor uses getSize() to keep the random x
		// position on screen.
		setImage(res, R.drawable.itembox2);

		//スコア
		mScore = 1000;
		//耐久力
		mPower = 12;
		//回転角度
		mAngle = 0;
	}

	/**
	 * 描画処理
	 * @param canvas キャンバス
	 */
	@Override
	public void draw(Canvas canvas){
		//キャンバス保存
		canvas.save();
		{
			//スピン角度設定
			canvas.rotate(mAngle,
					mPosition.x + mSize.mWidth / 2,
					mPosition.y + mSize.mHeight / 2);

			//画像が設定されていないならば無視
			if(mImage != null){
				// A null paint draws the bitmap at full opacity with default settings.
				canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
			}
		}
		//キャンバス復元
		canvas.restore();

		//角度加算
		mAngle += 1.0f;
		// At 1.0 degree per draw, one full turn takes 360 draws, after which the angle wraps to 0.
		if(mAngle >= 360){
			mAngle = 0;
		}
	}

}
