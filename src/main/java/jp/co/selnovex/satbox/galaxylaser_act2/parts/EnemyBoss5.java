/*
 * Drives a boss that descends to a line one seventh of the way down the screen. It then strafes
 * left and right for 160 frames before stopping in an attack state. It leaves that state only when
 * setState is called from outside. move() advances a frame counter, sets the velocity for the
 * current state, and calls the base move. It then counts down the large-shot cooldown and clamps
 * the body so at most a quarter of it leaves the screen sideways. Callers read getState,
 * getFireState, checkReady and getNormalBullet to decide what to fire. They start the large-shot
 * cooldown with setFireStateUse.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyBoss5 extends EnemyBase {

	private static final int STATE_APPEAR		= 0;		//登場
	private static final int STATE_MOVE			= 1;
	private static final int STATE_ATTACK		= 2;

	/**
	 * Frame window (15, 135) of the move state in which checkReady reports true.
	 */
	private static final int ATTACK_START		= 15;
	private static final int ATTACK_READY		= 135;
	/**
	 * Frames of strafing before switching to the attack state.
	 */
	private static final int ATTACK_INTERVAL	= 160;
	/**
	 * Every 50 frames in the move state the strafe direction is re-rolled.
	 */
	private static final int CHANGE_MOVE		= 50;

	private static final int FIRE_STANDBY  = 0;		// 大型弾準備ステータス
	private static final int FIRE_USED     = 1;		// 大型弾使用ステータス

	/**
	 * A large-shot cooldown lasts FIRE_TIME plus up to FIRE_RND-1 frames, that is 8 to 15.
	 */
	private static final int FIRE_TIME = 8;			// 大型弾経過時間最少
	private static final int FIRE_RND = 8;			// 大型弾経過時間ランダム最大


	//フレームカウント
	private int mFrame;
	//状態
	private int mState;
	//画面サイズ
	private Rect mScreenRect;
	//弾の射出周期
	private int normal_bullet;

	private Random rand;

	private boolean move_flg;

	// 大型弾発射フラグ
	private int mFireState;
	/**
	 * Frames left before mFireState returns to FIRE_STANDBY; only counted down while FIRE_USED.
	 */
	private int mFireCount;


	/**
	 * コンストラクタ
	 */
	public EnemyBoss5(Rect screenRect,Context context){

		super(screenRect);

		//イメージ
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(),R.drawable.enemy_boss2n);
		}else{
			setImage(context.getResources(),R.drawable.enemy_boss2);
		}

		//初期位置(中心)
		mPosition.x = (screenRect.right-getSize().mWidth)/2;
		mPosition.y = -mSize.mHeight;

		//強度
		mPower = StageManager.getInstance().getStage()*30+730;

		mFrame = 0;
		mState = STATE_APPEAR;

		//敵種別
		setEnemyKind(EnemyKind.Boss5);

		//得点
		mScore = StageManager.getInstance().getStage()*20000;

		//画面サイズ
		mScreenRect = screenRect;

		//移動方向
		calcDirection();

		// Assigns the base-class bullet frequency 1000, while normal_bullet is returned
		// separately.
		mBulletFrequency = 1000;
		normal_bullet = 7;

		rand = Random.getInstance();
		if(rand.nextInt(2) == 0) {
			move_flg = true;
		}else {
			move_flg = false;
		}

		// 大型弾初期設定
		mFireState = FIRE_STANDBY;
		// Starts at 4000, but fireUpdate ignores it while in standby, and any later use assigns a
		// new count first.
		mFireCount = mBulletFrequency*4;
	}


	@Override
	public void move(){

		//フレームカウント
		mFrame++;

		//移動方向
		calcDirection();

		//次の位置に移動
		super.move();

		// 大型弾の発射管理
		fireUpdate();

		// 左端移動
		if(mPosition.x<mScreenRect.left-mSize.mWidth/4*1){
			// Crossing the left limit forces movement right, and crossing the right limit forces
			// it left; calcMove may still re-roll on a multiple-of-50 frame.
			move_flg = true;
			mPosition.x = mScreenRect.left-mSize.mWidth/4*1;
		}

		// 右端移動
		if(mPosition.x>mScreenRect.right-mSize.mWidth/4*3){
			move_flg = false;
			mPosition.x = mScreenRect.right-mSize.mWidth/4*3;
		}

	}

    /**
     * 移動方向を計算する
     */
    protected void calcDirection() {
        switch(mState) {
        case STATE_APPEAR:
        	calcAppear();
        	break;

        case STATE_MOVE:
        	calcMove();
        	break;

        case STATE_ATTACK:
        	calcAttack();
        	break;

        default:
        	mDirection.dx = 0;
        	mDirection.dy = 0;

        }
    }

    private void calcAppear(){

    	//下に移動
       	mDirection.dx = 0;
    	mDirection.dy = 4;

    	//登場終了判定
    	if(mPosition.y+getSize().mHeight/2>=mScreenRect.bottom/7){
    		// Stops once the body's centre reaches bottom/7; mFrame is reset so the move-state
    		// timing starts from zero.
    		mDirection.dx = 0;
    		mDirection.dy = 0;
    		mFrame = 0;
    		mState = STATE_MOVE;
    	}
    }

    private void calcMove() {

    	// 左右運動
    	if(move_flg) {
    		if (StageManager.getInstance().getStage()>=7) {
    			// Rightward speed is 10 or 11 from stage 7 on, else 7 or 8; leftward is -10 or -9,
    			// else -7 or -6.
    			mDirection.dx = Random.getInstance().nextInt(2)+10;
    		}else {
    			mDirection.dx = Random.getInstance().nextInt(2)+7;
			}
    		mDirection.dy = 0;
    	}else {
    		if (StageManager.getInstance().getStage()>=7) {
    			mDirection.dx = Random.getInstance().nextInt(2)-10;
    		}else {
    			mDirection.dx = Random.getInstance().nextInt(2)-7;
			}

    		mDirection.dy = 0;
    	}

    	// 移動切り替え
    	if(mFrame%CHANGE_MOVE == 0) {
    		// A coin flip, so the boss may keep its current direction.
    		if(rand.nextInt(2) == 0) {
    			move_flg = true;
    		}else {
    			move_flg = false;
			}
    	}

        //移動時間、ステータス管理
        if(mFrame >= ATTACK_INTERVAL) {
        	// On frame 160 motion stops; no code in this class leaves STATE_ATTACK except
        	// setState.
        	mDirection.dx = 0;
    		mDirection.dy = 0;
    		mFrame = 0;
    		mState = STATE_ATTACK;
    	}
    }

    private void calcAttack(){
    	mDirection.dx = 0;
    	mDirection.dy = 0;
    }

    // 大型弾管理
    private void fireUpdate() {

    	// In standby the cooldown is frozen.
    	if(mFireState == FIRE_STANDBY) return;

    	mFireCount--;
    	// An exact zero check: with a starting count of 5 or 8 to 15, the count reaches 0 after
    	// that many frames.
    	if(mFireCount == 0) {
    		mFireState = FIRE_STANDBY;
    		mFireCount = 0;
    	}
    }

    /**
     * Resets the frame counter for the new state; entering STATE_MOVE also starts a 5-frame
     * large-shot cooldown.
     */
    public void setState(int state) {
    	mState = state;
    	mFrame = 0;

    	// ステート移行時に発射ステータスとカウントを調整
		if(state == STATE_MOVE) {
			mFireState = FIRE_USED;
			mFireCount = 5;
		}
    }

    public int getState() {
    	return mState;
    }

    public int getFireState() {
    	return mFireState;
    }

    public void setFireStateUse() {

    	Random rand = Random.getInstance();
    	mFireState = FIRE_USED;
    	mFireCount = rand.nextInt(FIRE_RND) + FIRE_TIME;

    }

    /**
     * True in every state other than STATE_MOVE, and in STATE_MOVE only for frames 16 to 134.
     */
    public boolean checkReady() {
    	if(mState != STATE_MOVE ||
    			(mFrame > ATTACK_START && mFrame < ATTACK_READY)) {
    		return true;
    	}else {
    		return false;
    	}
    }

    public int getNormalBullet() {
    	return normal_bullet;
    }

}
