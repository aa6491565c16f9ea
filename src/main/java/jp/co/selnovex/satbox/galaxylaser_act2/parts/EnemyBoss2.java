/*
 * Drives a boss that descends to mid-screen, bounces diagonally within the upper half, and from
 * time to time halts, dashes to the bottom, flips upside down, climbs to one third of the height
 * and flips back. move first lets calcDirection turn mState into a velocity and the isShot flag,
 * then applies the velocity and checks position and mFrame to choose the next state. A state
 * change therefore affects velocity only from the following frame. mAngle, stepped by the rotate
 * states, is read only by draw.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyBoss2 extends EnemyBase {

	/** 待ちフレーム (ready) */
	private static final int READY_TIME	= 20;
	
	/** 移動フレーム (dash) */
	private static final int MOVE_DASH_TIME	= 100;
	
	/**
	 * The cycle runs APPEAR, then diagonal bouncing (1-4), READY, DASH, ROTATE, RETURN, ROTATE_R
	 * and back to DOWN_RIGHT.
	 */
	private static final int STATE_APPEAR		= 0;
	
	private static final int STATE_DOWN_LEFT	= 1;
	private static final int STATE_DOWN_RIGHT	= 2;
	private static final int STATE_UP_LEFT		= 3;
	private static final int STATE_UP_RIGHT		= 4;
	private static final int STATE_DASH			= 5;
	private static final int STATE_ROTATE		= 6;
	private static final int STATE_RETURN		= 7;
	private static final int STATE_ROTATE_R		= 8;
	private static final int STATE_READY		= 9;
	
	private int mFrame;
	private int mState;
	private float mAngle;
	private Rect mScreenRect;
	/**
	 * Reset by calcDirection every frame: true in the appear and diagonal states, false during
	 * ready, dash, rotate and return.
	 */
	private boolean isShot;
	
   /**
     * コンストラクタ
     * @param screen_rect 画面サイズ
     */
	public EnemyBoss2(Rect screen_rect, Context context) {
		super(screen_rect);
		
		if(StageManager.getInstance().getNightMareFlag()) {
			setImage(context.getResources(), R.drawable.enemy_big1n);
		} else {
			setImage(context.getResources(), R.drawable.enemy_big1);
		}
		
		mPosition.x = (screen_rect.right - getSize().mWidth) / 2;
		mPosition.y = -mSize.mHeight;
		
		calcDirection();
		// Stage 3 gives power 560 and score 15000.
		mPower = (StageManager.getInstance().getStage() * 30) + 470;
		setEnemyKind(EnemyKind.Boss2);
		
		mScore = StageManager.getInstance().getStage() * 5000;
		
		mScreenRect = screen_rect;
		
		// Bullet frequency is 7 + stage through stage 6 (at most 13), then 10.
		if( StageManager.getInstance().getStage() < 7 ) {
			mBulletFrequency = 7 + StageManager.getInstance().getStage();
		}
		else if( StageManager.getInstance().getStage() >= 7 ) {
			mBulletFrequency = 10;
		}
		
		mState = STATE_APPEAR;
		mAngle = 0f;
		isShot = true;
	}

	public void move() {
		
		calcDirection();
		super.move();
		
		// The descent ends once y passes half the screen height minus the body height; mFrame is
		// not counted during it.
		if(mState == STATE_APPEAR) {
			if(mPosition.y > mScreenRect.bottom / 2 - mSize.mHeight) {
				mState = STATE_DOWN_LEFT;
			}
		} else {

			mFrame ++;
			
			// READY switches to DASH on its 21st frame (mFrame > 20); until then it falls to the
			// last branch with zero velocity.
			if ( (mState == STATE_READY) && ( mFrame > READY_TIME ) ) {
				mState = STATE_DASH;
				mFrame = 0;
			}
			// XY軸で回転する
			else if( mState == STATE_ROTATE_R ) {
				// The sprite turns back 10 degrees per frame, 18 frames from 180 to 0, then
				// bouncing resumes down-right with mFrame reset.
				if ( mAngle > 0 ) {
					mAngle -= 10;
				}
				else {
					mState = STATE_DOWN_RIGHT;
					mFrame = 0;
				}
			}
			// 一時上昇する
			else if( mState == STATE_RETURN ) {
				// The climb ends at one third of the screen height, with the body top clamped to
				// bottom/3 - height.
				if ( mPosition.y < mScreenRect.bottom / 3 * 1 - mSize.mHeight ) {
					
					mPosition.y = mScreenRect.bottom / 3 * 1 - mSize.mHeight;
					mState = STATE_ROTATE_R;
					mFrame = 0;
				}
			}
			// 突進後反転する
			else if( mState == STATE_ROTATE ) {
				// Turns 10 degrees per frame until it is upside down at 180.
				if ( mAngle < 180 ) {
					mAngle += 10;
				}
				else {
					mState = STATE_RETURN;
					mFrame = 0;
				}
			}
			// 下方向へ突進する
			else if( mState == STATE_DASH ) {
				
				
				// The dash ends with the body clamped flush to the bottom edge.
				if( mPosition.y + mSize.mHeight > mScreenRect.bottom ) {
					
					mPosition.y = mScreenRect.bottom - mSize.mHeight;
					mState = STATE_ROTATE;
					mFrame = 0;
				}
			}
			else {
				// Each crossed edge clamps the position and picks one of two diagonals leading
				// away from it; the lower edge is half the screen height. If two edges are crossed
				// in one frame, the later check decides.
				if(mPosition.x < 0) {
					mPosition.x = 0;
					if ( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_RIGHT;
					}
					else {
						mState = STATE_UP_RIGHT;
					}
					
				}
				if(mPosition.x > mScreenRect.right - mSize.mWidth) {
					mPosition.x = mScreenRect.right - mSize.mWidth;
					if ( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_LEFT;
					}
					else {
						mState = STATE_UP_LEFT;
					}
				}
				if(mPosition.y < 0) {
					mPosition.y = 0;
					if ( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_RIGHT;
					}
					else {
						mState = STATE_DOWN_LEFT;
					}
					
				}
				if(mPosition.y + mSize.mHeight > mScreenRect.bottom / 2) {
					mPosition.y = mScreenRect.bottom / 2 - mSize.mHeight;
					if ( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_UP_RIGHT;
					}
					else {
						mState = STATE_UP_LEFT;
					}
				}
				
				// Once wandering exceeds MOVE_DASH_TIME frames, the dash cycle starts and
				// overrides any bounce chosen this frame.
				if ( mFrame > MOVE_DASH_TIME ) {
					mState = STATE_READY;
					mFrame = 0;
				}

			}

		}
		
		
	}
	
	protected void calcDirection() {
		switch(mState) {
		case STATE_APPEAR:
			mDirection.dx = 0;
			mDirection.dy = 5;
			isShot = true;
			break;
		case STATE_DOWN_LEFT:
			mDirection.dx = -8;
			mDirection.dy = 8;
			isShot = true;
			break;
		case STATE_DOWN_RIGHT:
			mDirection.dx = 8;
			mDirection.dy = 8;
			isShot = true;
			break;
		case STATE_UP_LEFT:
			mDirection.dx = -8;
			mDirection.dy = -8;
			isShot = true;
			break;
		case STATE_UP_RIGHT:
			mDirection.dx = 8;
			mDirection.dy = -8;
			isShot = true;
			break;
		case STATE_DASH:
			mDirection.dx = 0;
			// The dash drops 30 pixels per frame before stage 7 and 20 from stage 7.
			if( StageManager.getInstance().getStage() < 7 ) {
				mDirection.dy = 30;
			}
			else {
				mDirection.dy = 20;
			}
			isShot = false;
			break;
		case STATE_ROTATE:
			mDirection.dx = 0;
			mDirection.dy = 0;
			isShot = false;
			break;
		case STATE_RETURN:
			mDirection.dx = 0;
			// The climb rises 14 pixels per frame before stage 7 and 7 from stage 7.
			if( StageManager.getInstance().getStage() < 7 ) {
				mDirection.dy = -14;
			}
			else {
				mDirection.dy = -7;
			}
			
			isShot = false;
			break;
		case STATE_ROTATE_R:
			mDirection.dx = 0;
			mDirection.dy = 0;
			isShot = false;
			break;
		case STATE_READY:
			mDirection.dx = 0;
			mDirection.dy = 0;
			isShot = false;
			break;
		}
	}

	public void draw(Canvas canvas) {
		
		canvas.save();
		// The pivot is the sprite centre, so at 180 degrees the boss is drawn upside down in
		// place.
		canvas.rotate(mAngle, mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);
		super.draw(canvas);
		canvas.restore();
    }
	
	public boolean isShot() {
		return isShot;
	}
	
}
