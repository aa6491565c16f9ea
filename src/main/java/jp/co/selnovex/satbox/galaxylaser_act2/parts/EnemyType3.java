/*
 * Drives a zigzag enemy through a small state machine: it drops 8 pixels per frame, then slides 10
 * pixels per frame sideways, then drops again. Each move reads the current state in calcDirection,
 * applies the inherited move, and then checkPos counts the frame and may switch state, so a switch
 * takes effect on the next move. mOldState remembers the last sideways direction, so each slide
 * goes the opposite way from the one before.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyType3 extends EnemyBase {

	// 状態
	private int mState;
	
	// 状態の時間
	private int mFrame;
	
	// 前回の横移動の向き
	private int mOldState;
	
	// 縦方向へ移行するカウント
	private static final int DOWN_TRANS = 19;
	
	// 横方向へ速度変更するカウント
	private static final int HORIZON_TRANS = 20;
	
	// 縦移動
	private static final int MOVE_DOWN = 0;
	
	// 右移動
	private static final int MOVE_RIGHT = 1;
	
	// 左移動
	private static final int MOVE_LEFT = 2;

	/**
	 * コンストラクタ
	 */
	public EnemyType3(Rect screen_rect, Context context, Ally_Base ally) {
		// Baseのコンストラクタ
		super(screen_rect);
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy3n);
		}else{
			setImage(context.getResources(), R.drawable.enemy3);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// 画面内のランダムな位置に上から出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		this.mPosition.y = -getSize().mHeight;
		
		// 威力をセット
		this.mPower = 1;
		
		// フレームをセット
		this.mFrame = 0;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type3);
		
		// 頻度をセット
		this.mBulletFrequency = 3;
		
		// 倒したときのスコア
		this.mScore = 300;
		
		// 状態をセット
		this.mState = MOVE_DOWN;
		
		// 最初に横移動する向きをランダムに決める
		if(Random.getInstance().nextInt(2) == 0){
			// The first switch flips this value, so a stored right means the first sideways slide
			// goes left.
			mOldState = MOVE_RIGHT;
		}else{
			mOldState = MOVE_LEFT;
		}
	}

	/**************************************
	 * 位置を移動
	 **************************************/
	public void move() {

		// 相対位置を計算
		calcDirection();

		super.move();
		
		// タイマーカウントと処理
		checkPos();
	}

	/*************************************
	 * 相対位置を計算 
	 *************************************/
	protected void calcDirection() {
		// 移動状態によって処理を分ける
		switch (mState) {
		case MOVE_DOWN:
			// Y軸方向の相対位置を計算
			mDirection.dx = 0;
			mDirection.dy = 8;
			break;

		case MOVE_RIGHT:
			// X軸方向の相対位置を計算
			mDirection.dx = 10;
			mDirection.dy = 0;
			break;

		case MOVE_LEFT:
			// X軸方向の相対位置を計算
			mDirection.dx = -10;
			mDirection.dy = 0;
			break;
		}
	}
	
	/*************************************
	 * 境界線チェック 
	 *************************************/
	private void checkPos(){
		// フレームをカウント
		mFrame++;
		
		// 移動状態によって処理を分ける
		switch (mState) {
		case MOVE_DOWN:
			// mFrame reaches 19 after the nineteenth move, so each drop covers 19 × 8 = 152
			// pixels.
			if(mFrame >= DOWN_TRANS){
				if(mOldState == MOVE_RIGHT){
					// 前回が右なら左へ移動させる
					mState = MOVE_LEFT;
					mOldState = MOVE_LEFT;
					mFrame = 0;
				}else{
					// 前回が左なら右へ移動させる
					mState = MOVE_RIGHT;
					mOldState = MOVE_RIGHT;
					mFrame = 0;
				}
			}
			break;

		case MOVE_RIGHT:
			// Hitting the right edge clamps the sprite inside the screen and ends the slide early;
			// resetting mFrame keeps the timed check below from also firing.
			if(mPosition.x + mSize.mWidth > mScreenRect.right){
				mPosition.x = mScreenRect.right - mSize.mWidth;
				mState = MOVE_DOWN;
				mFrame = 0;
			}
			
			// Without an edge hit a slide lasts 20 moves, which is 200 pixels.
			if(mFrame >= HORIZON_TRANS){
				mState = MOVE_DOWN;
				mFrame = 0;
			}
			break;

		case MOVE_LEFT:
			// The same clamp and early switch, for the left edge.
			if(mPosition.x < mScreenRect.left){
				mPosition.x = mScreenRect.left;
				mState = MOVE_DOWN;
				mFrame = 0;
			}
			
			if(mFrame >= HORIZON_TRANS){
				mState = MOVE_DOWN;
				mFrame = 0;
			}
			break;
		}
	}
}
