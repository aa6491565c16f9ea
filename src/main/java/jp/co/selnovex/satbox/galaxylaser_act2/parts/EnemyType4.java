/*
 * Makes an enemy fall straight down 12 pixels per frame and fade out and back in. Frames are
 * counted in move, but the alpha changes once per draw call. Fading therefore starts only after 15
 * moves and then proceeds at the drawing rate. The enemy's single Paint carries the alpha into
 * each drawBitmap call.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

/*************************************
 * 敵4クラス
 *************************************/
public class EnemyType4 extends EnemyBase {

	// フレーム
	private int mFrame;
	
	// 透明度
	private int mAlpha;
	
	// ペイント
	private Paint mPaint;
	
	// 透明移動に切り替えるフレーム
	private static final int MOVE_ALPHA = 15;
	
	// 透明からはっきり表示に切り替えるアルファ値
	private static final int ALPHA_TRANS = 40;
	
	// 透明フラグ
	private boolean mAlphaFlg;
	
	/**************************************
	 * コンストラクタ 
	 **************************************/
	public EnemyType4(Rect screen_rect, Context context) {
		// Baseのコンストラクタ
		super(screen_rect);

		// 画面サイズをセット
		mScreenRect = screen_rect;
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy4n);
		}else{
			setImage(context.getResources(), R.drawable.enemy4);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// 画面内のランダムな位置に上から出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		this.mPosition.y = -getSize().mHeight;
		
		// 威力をセット
		this.mPower = 2;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type4);
		
		// 頻度をセット
		this.mBulletFrequency = 3;
		
		// 倒したときのスコア
		this.mScore = 400;
		
		// 透明度をセット
		this.mAlpha = 255;
		
		// 初期化
		this.mFrame = 0;
		
		// ペイントを生成
		this.mPaint = new Paint();
		
		// ペイントの透明度をセット
		this.mPaint.setAlpha(mAlpha);
		
		// はじめ不透明状態にセット
		this.mAlphaFlg = false;
	}

	/**************************************
	 * 位置を移動
	 **************************************/
	public void move() {
		
		// 相対位置を計算
		calcDirection();

		// フレームをインクリメント
		mFrame++;
		
		super.move();
	}

	/**
	 * 表示
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		
		// 透明度設定
		if(mAlphaFlg == false){
			// フレーム
			if(mFrame >= MOVE_ALPHA){
				// From 255, 22 draws reach 35, the first value under 40, which flips the flag so
				// the enemy starts brightening.
				mAlpha -= 10;
				if(mAlpha < ALPHA_TRANS){
					mAlphaFlg = true;
				}
			}
		}else{
			// Climbing by 10 from 35 passes 245 and stops at 255, so the alpha stays inside the 0
			// to 255 range that Paint takes.
			if(mAlpha < 250){
				mAlpha += 10;
			}
		}
		mPaint.setAlpha(mAlpha);
			
		if (mImage != null) {
			// Nothing is drawn until an image has been loaded.
			canvas.drawBitmap(mImage, mPosition.x, mPosition.y, mPaint);
		}
	}
	
	/**
	 * 座標を取得
	 * 
	 * @return
	 */
	public Position getPosition() {
		// Returns the live Position object, so a caller that changes it moves this enemy.
		return this.mPosition;
	}
	
	
	/*************************************
	 * 相対位置を計算 
	 *************************************/
	protected void calcDirection() {
		// Y軸方向の相対位置を計算
		mDirection.dx = 0;
		mDirection.dy = 12;
	}
}
