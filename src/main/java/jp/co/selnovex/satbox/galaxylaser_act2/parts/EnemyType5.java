/*
 * Controls an enemy that dives 17 pixels per frame, hovers in place, then escapes diagonally
 * toward the nearer side. move picks the direction from the state set on the previous move, then
 * counts the frame and moves. The state is updated only afterwards, so each change shows up one
 * move later.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyType5 extends EnemyBase {
	
	// ダウン
	private static final int STATE_DOWN = 0;
	
	// 攻撃
	private static final int STATE_ATTACK = 1;
	
	// 離脱
	private static final int STATE_ESCAPE = 2;

	// フレームカウンタ
	private int mFrame;
	
	// 状態
	private int mState;
	
	public EnemyType5(Rect my_screen_rect,Context context) {
		// Baseのコンストラクタ
		super(my_screen_rect);
		
		// 画面サイズをセット
		mScreenRect = my_screen_rect;
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy5n);
		}else{
			setImage(context.getResources(), R.drawable.enemy5);
		}
			
		// 相対位置を計算
		calcDirection();
		
		// 画面内のランダムな位置に上から出現させる
		this.mPosition.x = Random.getInstance().nextInt(my_screen_rect.right - getSize().mWidth);
		this.mPosition.y = -mSize.mHeight;
		
		// 威力をセット
		this.mPower = 3;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type5);
		
		// 頻度をセット
		this.mBulletFrequency = 3;
		
		// 倒したときのスコア
		this.mScore = 500;
		
		// フレームをセット
		this.mFrame = 0;
		
		// 状態をセット
		this.mState = STATE_DOWN;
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
		
		// The state turns to attack after the seventh move, so moves 1 to 7 dive 7 × 17 = 119
		// pixels. At frames 25 and 26 neither branch matches and the hover continues until frame
		// 27 selects escape.
		if(mFrame > 6 && mFrame < 25){
			mState =  STATE_ATTACK;
		} else if(mFrame > 26){
			mState =  STATE_ESCAPE;
		}
	}
	
	/*************************************
	 * 相対位置を計算 
	 *************************************/
	protected void calcDirection() {
		
		// 状態別にどこに向かうかを計算する
		switch(mState){
		case STATE_DOWN:
			// Y軸方向の相対位置を計算
			mDirection.dx = 0;
			mDirection.dy = 17;
			break;
		case STATE_ATTACK:
			// その場に停止させる
			mDirection.dx = 0;
			mDirection.dy = 0;
			break;
		// The side is chosen by the left edge: on a screen 480 wide, x 200 is under 240, so the
		// enemy heads down and left.
		case STATE_ESCAPE:			
			// 画面のどちらの方が近いかを判定して、逃げる経路を計算する
			if(mPosition.x < mScreenRect.right / 2){
				// 左に移動させる
				mDirection.dx = -7;
				mDirection.dy = 7;
			}else{
				mDirection.dx = 7;
				mDirection.dy = 7;
			}
			break;
		}
	}
}
