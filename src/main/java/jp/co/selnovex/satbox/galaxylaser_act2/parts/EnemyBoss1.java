/*
 * Drives a boss that descends into view, sweeps sideways while swinging a hand out and back, then
 * lunges downward and climbs back, and repeats. Each move call advances mFrame and lets
 * calcDirection turn mState into a velocity. It then applies that velocity through the base class,
 * clamps the body to the screen, re-anchors the hand beneath it, and tests the rotated hand
 * against the player ship and the player's bullets against the body. mHandAngle is shared by draw,
 * which rotates the hand image, and setHitPos, which rotates the hit area by the same angle around
 * the same pivot, so the collision shape follows what is drawn.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyBoss1 extends EnemyBase {

	/**
	 * Frame interval at which the sweep direction is re-rolled in the move state; because mFrame
	 * is reset when the hand reaches -46 degrees, the count restarts there.
	 */
	private static final int CHANGE_MOVE	= 50;
	
	/** 自機を拡張状態 */
	private static final int HIT_USE			= 1;
	/** 自機を分割状態 */
	private static final int HIT_SPLIT			= 4;
	
	/**
	 * Phases kept in mState: descend into view, sweep while the hand swings, then lunge; getState
	 * exposes them.
	 */
	private static final int STATE_APPEAR		= 0;
	private static final int STATE_MOVE			= 1;
	private static final int STATE_ATTACK		= 2;	
	
	/**
	 * Hand phases in mHandState: while HAND_CLOSE the angle falls toward -46 degrees, and while
	 * HAND_OPEN it climbs back to 0.
	 */
	private static final int HAND_OPEN		= 0;
	private static final int HAND_CLOSE		= 1;
	
	/**
	 * calcMove adds HAND_SPEED_OPEN and subtracts HAND_SPEED_CLOSE, so the hand turns 1 degree per
	 * frame outward (46 frames) and 0.8 per frame back (about 58 frames).
	 */
	private static final float HAND_SPEED_OPEN	= -1.0f;
	private static final float HAND_SPEED_CLOSE	= -0.8f;
	
	/**
	 * Sweep direction in the move state: true moves right, false left; move flips it at the screen
	 * edges and calcMove re-rolls it at random.
	 */
	private boolean move_flg;
	
	private int mFrame;
	private int mState;
	private BaseObject mHand;
	private Rect mScreenRect;
	private Random rand;
	
	/**
	 * Hand rotation in degrees: 0 at rest, down to about -46 at full swing.
	 */
	private float mHandAngle;
	
	/**
	 * Rotated hit-area corners in screen coordinates, refilled by setHitPos;
	 * collisionDetectionHand walks them 1→2→3→4→1 as a closed loop, so their order matters.
	 */
	private Position hit_pos_1;
	private Position hit_pos_2;
	private Position hit_pos_3;
	private Position hit_pos_4;
	private int mHandState;
	private double rad;
	private Rect hit_rect;
	private Position cur_pos;
	
	/**
	 * Scratch values for collisionDetectionHand, kept as fields and reset at the start of each
	 * call instead of being allocated per call.
	 */
	private int hit_count;
	private int work;
	private int dot;
	private Position vec1;
	private Position vec2;
	
	private Context mContext;
	/** 爆発管理 */
	private ExplodeManager mExplode;
	private AllyBulletManager mAllyBullet;
	
	
	/**
	 * コンストラクタ
	 * @param screen_rect 画面サイズ
	 */
	public EnemyBoss1(Rect screen_rect, Context context) {
		super(screen_rect);
		
		mContext = context;
		if(StageManager.getInstance().getNightMareFlag()) {
			setImage(context.getResources(), R.drawable.enemy_boss1n);
		} else {
			setImage(context.getResources(), R.drawable.enemy_boss1);
		}
		
		// Centred horizontally and one full body height above the top edge, so the boss enters by
		// descending in calcAppear.
		mPosition.x = (screen_rect.right - getSize().mWidth) / 2;
		mPosition.y = -mSize.mHeight;
		
		mHand = new BaseObject() {
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			};
		};
		if(StageManager.getInstance().getNightMareFlag()) {
			mHand.setImage(context.getResources(), R.drawable.enemy_boss1_handn);
		} else {
			mHand.setImage(context.getResources(), R.drawable.enemy_boss1_hand);
		}
		// The hand hangs from the body's horizontal centre at two thirds of its height in integer
		// math (height 120 gives 120/6*4 = 80); move repeats this every frame.
		mHand.setPosition(new Position(mPosition.x + mSize.mWidth/2, mPosition.y + (mSize.mHeight/6 * 4)));
		
		
		// Power and score scale with stage; for example, stage 3 gives power 780 and score 60000.
		mPower = (StageManager.getInstance().getStage() * 30) + 690;
		mFrame = 0;
		mState = STATE_APPEAR;
		setEnemyKind(EnemyKind.Boss1);
		
		mScore = StageManager.getInstance().getStage() * 20000;
		
		mScreenRect = screen_rect;
		calcDirection();
		
		
		
		// Bullet frequency is 5 + stage through stage 6 (at most 11), then 9 from stage 7 on.
		if( StageManager.getInstance().getStage() < 7 ) {
			mBulletFrequency = 5 + StageManager.getInstance().getStage();
		}
		else if ( StageManager.getInstance().getStage() >= 7 ) {
			mBulletFrequency = 9;
		}
		
		rand = Random.getInstance();
		// Coin flip for the first sweep direction.
		if ( rand.nextInt(2) == 0 ) {
			move_flg = true;
		}
		else {
			move_flg = false;
		}
		
		// 手のX軸角度回転値
		mHandAngle = 0f;
		
		hit_pos_1 = new Position(0,0);
		hit_pos_2 = new Position(0,0);
		hit_pos_3 = new Position(0,0);
		hit_pos_4 = new Position(0,0);
		// Starting in HAND_CLOSE means the first move-state frames begin swinging the hand toward
		// -46 degrees.
		mHandState = HAND_CLOSE;
		rad = 0;
		hit_rect = new Rect(0,0,0,0);
		cur_pos = new Position(0,0);
		
		// 判定
		hit_count = 0;  // 当たったかカウントする
		work = 0;   // 計算で使用
		dot = 0;
		vec1 = new Position(0,0);
		vec2 = new Position(0,0);
		
		mExplode = ExplodeManager.getInstance(mContext);
		mAllyBullet = AllyBulletManager.getInstance(mContext);
	}

	/**
	 * オブジェクトを動かす
	 */
	public void move() {
		
		// mFrame is incremented before calcDirection, so the first frame after any reset to 0 is
		// seen as 1.
		mFrame ++;
		calcDirection();
		super.move();
		
		// Hitting an edge clamps the body and also turns the sweep back inward.
		if(mPosition.x < 0 ) {
			move_flg = true;
			mPosition.x = 0;
		}
		
		if(mPosition.x > mScreenRect.right - getSize().mWidth) {
			move_flg = false;
			mPosition.x = mScreenRect.right - getSize().mWidth;
		}
		
		// The hand is re-anchored after the body has moved, so draw and the hit test use this
		// frame's position.
		mHand.setPosition(new Position(mPosition.x + mSize.mWidth/2, mPosition.y + (mSize.mHeight/6 * 4)));
		
		// The player-versus-hand test runs in every state, including the descent.
		hitCheck();
		hitCheckBullet();
	}

	/**
	 * オブジェクトを描画する
	 *
	 * @param canvas 表示クラス
	 */
	public void draw(Canvas canvas) {
		
		// The hand is drawn first, rotated about its top centre (the pivot setHitPos uses);
		// restoring the canvas leaves the body unrotated and drawn over the hand.
		canvas.save();
		canvas.rotate(mHandAngle, mHand.getPosition().x + mHand.getSize().mWidth / 2, mHand.getPosition().y);
		mHand.draw(canvas);
		canvas.restore();
		
        if(mImage != null) {
            canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
        }
    }

	/**
	 * 方向に応じた移動量を設定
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
			break;
		}
	}

	/**
	 * 登場時の移動量を設定
	 */
	private void calcAppear( ) {
		mDirection.dx = 0;
		mDirection.dy = 4;
		
		// Descent ends once three fifths of the body is below the top edge; for example, height
		// 200 gives 200/5*3 = 120, so it stops when y + 120 reaches the top, before that frame's
		// step is applied.
		if(mPosition.y + (getSize().mHeight / 5 * 3) >= mScreenRect.top) {
			mDirection.dx = 0;
			mDirection.dy = 0;
			mFrame = 0;
			mState = STATE_MOVE;
		}
		
		
	}

	/**
	 * 通常時の移動量を設定
	 */
	private void calcMove() {
		
		if(move_flg) {
			// Sweep speed is 8 pixels per frame, or 12 from stage 7.
			if ( StageManager.getInstance().getStage() >= 7 ) {
				mDirection.dx = 12;
			}
			else {
				mDirection.dx = 8;
			}
			mDirection.dy = 0;
		}
		else {
			if ( StageManager.getInstance().getStage() >= 7 ) {
				mDirection.dx = -12;
			}
			else {
				mDirection.dx = -8;
			}
			mDirection.dy = 0;
		}
		
			
		// Every CHANGE_MOVE frames the direction is re-rolled, independently of the edge flips in
		// move.
		if(mFrame % CHANGE_MOVE == 0) {
			 if ( rand.nextInt(2) == 0 ) {
				move_flg = true;
			}
			else {
				move_flg = false;
			}
		}
		
		// The swing runs 46 frames out to -46 degrees, then about 58 frames back; reaching 0 ends
		// the sweep, stops the body and starts an attack with mFrame reset.
		if(mHandState == HAND_CLOSE) {
			mHandAngle += HAND_SPEED_OPEN;
			if(mHandAngle <= -46.0f) {
				
				mHandState = HAND_OPEN;
				mFrame = 0;
			}
		} else {
			mHandAngle -= HAND_SPEED_CLOSE;
			if(mHandAngle >= 0f) {
				mHandState = HAND_CLOSE;
				
				mDirection.dx = 0;
				mDirection.dy = 0;

				mFrame = 0;
				mState = STATE_ATTACK;
			}
		}
		
		
	}
	

	/**
	 * 攻撃時の移動量を設定
	 */
	private void calcAttack( ) {
		
		// Before stage 7 the attack runs by mFrame: frames 1-10 rise 1 pixel each, 11-15 pause,
		// 16-42 lunge down 24 pixels each (27 frames, 648 pixels), then the boss climbs 8 per
		// frame.
		if ( mFrame <= 10 ) {
			mDirection.dx = 0;
			mDirection.dy = -1;
		}
		else if ( mFrame <= 15 ) {
			mDirection.dx = 0;
			mDirection.dy = 0;
			// From stage 7 this extra increment makes mFrame advance by 2 per frame here, so the
			// pause lasts 3 frames (11, 13, 15) instead of 5.
			if ( StageManager.getInstance().getStage() >= 7 ) {
				mFrame ++;
			}
		}
		else if ( mFrame <= 42 ) {
			mDirection.dx = 0;
			mDirection.dy = 24;
		}
		else {
			mDirection.dx = 0;
			mDirection.dy = -8;
			// This mirrors the calcAppear threshold: the climb ends when y + height*3/5 is at or
			// above the top edge, and the sweep resumes.
			if(mPosition.y + (getSize().mHeight / 5 * 3) <= mScreenRect.top) {
				mDirection.dx = 0;
				mDirection.dy = 0;
				mFrame = 0;
				mState = STATE_MOVE;
			}
		}
		
		
	}

	// 判定セットメソッド
	private void setHitPos() {
		// Each corner is rotated with x cos - y sin, x sin + y cos about the pivot, shifted back
		// and truncated to int; with y pointing down, a positive angle turns clockwise, as
		// Canvas.rotate does.
		rad = Math.toRadians(mHandAngle);
		// The hit area is only the right half of the hand image, at full height. Its top-left
		// corner is the pivot, so after shifting it to the origin, left and top are 0 and corner 1
		// stays at the pivot.
		hit_rect = new Rect(mHand.getPosition().x + mHand.getSize().mWidth/2, mHand.getPosition().y
				, mHand.getPosition().x + mHand.getSize().mWidth, mHand.getPosition().y + mHand.getSize().mHeight);
		// 回転する円の中心の位置を関数に代入
		cur_pos = new Position(mHand.getPosition().x + mHand.getSize().mWidth/2, hit_rect.top);
		// 回転の中心の位置を原点にしたときの、回転させたい座標の位置に調節(矩形)
		hit_rect.left -= cur_pos.x;
		hit_rect.right -= cur_pos.x;
		hit_rect.top -= cur_pos.y;
		hit_rect.bottom -= cur_pos.y;
		
		// 矩形の四頂点の座標を回転
		// 左 上
		hit_pos_1.x = (int) ( hit_rect.left * Math.cos(rad) - hit_rect.top * Math.sin(rad) ) + cur_pos.x;
		hit_pos_1.y = (int) ( hit_rect.left * Math.sin(rad) + hit_rect.top * Math.cos(rad) ) + cur_pos.y;
		// 右 上
		hit_pos_2.x = (int) ( hit_rect.right * Math.cos(rad) - hit_rect.top * Math.sin(rad) ) + cur_pos.x;
		hit_pos_2.y = (int) ( hit_rect.right * Math.sin(rad) + hit_rect.top * Math.cos(rad) ) + cur_pos.y;
		// 右 下
		hit_pos_3.x = (int) ( hit_rect.right * Math.cos(rad) - hit_rect.bottom * Math.sin(rad) ) + cur_pos.x;
		hit_pos_3.y = (int) ( hit_rect.right * Math.sin(rad) + hit_rect.bottom * Math.cos(rad) ) + cur_pos.y;
		// 左 下
		hit_pos_4.x = (int) ( hit_rect.left * Math.cos(rad) - hit_rect.bottom * Math.sin(rad) ) + cur_pos.x;
		hit_pos_4.y = (int) ( hit_rect.left * Math.sin(rad) + hit_rect.bottom * Math.cos(rad) ) + cur_pos.y;
	}
	
	/**
	 * あたり判定の処理
	 */
	private void hitCheck() {
        
		AllyManager am = AllyManager.getInstance(mContext);
		Ally_Base ally = am.getObject();
		
		// Corners are recomputed here, so the test below always sees the current angle and
		// position.
		setHitPos();
		
		Position check_pos = new Position();
		
		boolean hit_flg = false;
		// Four sample points are inset a quarter of the ship's size from each corner; a 64x64 ship
		// at (100,200) tests (116,216), (148,216), (148,248) and (116,248). After one hits, the
		// rest are skipped.
		check_pos.x = ally.getPosition().x + ( ally.getSize().mWidth / 4 * 1 );
		check_pos.y = ally.getPosition().y + ( ally.getSize().mHeight / 4 * 1 );
		if ( ! hit_flg ) {
			hit_flg = collisionDetectionHand(check_pos);
		}
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ( ally.getSize().mWidth / 4 * 1 );
		check_pos.y = ally.getPosition().y + ( ally.getSize().mHeight / 4 * 1 );
		if ( ! hit_flg ) {
			hit_flg = collisionDetectionHand(check_pos);
		}
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ( ally.getSize().mWidth / 4 * 1 );
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ( ally.getSize().mHeight / 4 * 1 );
		if ( ! hit_flg ) {
			hit_flg = collisionDetectionHand(check_pos);
		}
		check_pos.x = ally.getPosition().x + ( ally.getSize().mWidth / 4 * 1 );
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ( ally.getSize().mHeight / 4 * 1 );
		if ( ! hit_flg ) {
			hit_flg = collisionDetectionHand(check_pos);
		}
		
		// Each frame a sample point is inside costs one power point while power is 0 or more;
		// dropping below 0 ends the game, otherwise a shield burst is shown.
		if ( hit_flg && ( ally.getPower() >= 0 ) ) {
			ally.gainPower(-1);
			
			if( ally.getPower() < 0 ) {
				// 爆発SE
				EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
				StageManager.getInstance().setGameOverFlag(true);
				
				AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);
				mExplode.addObject(explode);
				am.setImage(mContext.getResources(), 0);
			} else {	
				mExplode.addObject(new ShieldExplode(ally.getPosition(), mContext));
				
				if ( ally.getPower() == 0 ) {
					int allyState = 0;
					
					// At exactly 0 power the ship image state is bit 4 for nightmare mode plus
					// HIT_USE: 16|1 = 17 in nightmare, 1 otherwise.
					if ( StageManager.getInstance().getNightMareFlag() ) {
						allyState |= ( 1 << 4 );
					}
					
					allyState |= HIT_USE;
					
					am.setImage(mContext.getResources(), allyState);
				}
			}
			
			// Vibrates for 100 ms on every hit, whether or not the ship is destroyed.
			Vibrator vib = (Vibrator)(mContext.getSystemService(Context.VIBRATOR_SERVICE));
			vib.vibrate(100);
		} 
	}
	
	/**
	 * 引数の位置が内部にあるか?
	 */
	public boolean collisionDetectionHand(Position check_pos) {
		// Point-in-quad test: for each edge i→i+1, p_i - p_(i+1) is turned to (-y, x) and dotted
		// with the point minus p_i; all four dots must be negative (0 also passes on the first
		// edge). With corners (0,0), (10,0), (10,20), (0,20), point (5,5) gives -50, -100, -150,
		// -100, so true; (15,5) gives +100 on the second edge, so false. setHitPos must run first.
		hit_count = 0;
		work = 0;
		dot = 0;
		
		vec1.set(0,0);
		vec2.set(0,0);
		
		vec1.x = hit_pos_1.x - hit_pos_2.x;
		vec1.y = hit_pos_1.y - hit_pos_2.y;
		
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;
		
		vec2.x = check_pos.x - hit_pos_1.x;
		vec2.y = check_pos.y - hit_pos_1.y;
		
		dot = vec1.x * vec2.x + vec1.y * vec2.y;
		if ( dot <= 0 ) {
			hit_count += 1;
		}
		
		vec1.x = hit_pos_2.x - hit_pos_3.x;
		vec1.y = hit_pos_2.y - hit_pos_3.y;
		
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;
		
		vec2.x = check_pos.x - hit_pos_2.x;
		vec2.y = check_pos.y - hit_pos_2.y;
		
		dot = vec1.x * vec2.x + vec1.y * vec2.y;
		if ( dot < 0 ) {
			hit_count += 1;
		}
		
		vec1.x = hit_pos_3.x - hit_pos_4.x;
		vec1.y = hit_pos_3.y - hit_pos_4.y;
		
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;
		
		vec2.x = check_pos.x - hit_pos_3.x;
		vec2.y = check_pos.y - hit_pos_3.y;
		
		dot = vec1.x * vec2.x + vec1.y * vec2.y;
		if ( dot < 0 ) {
			hit_count += 1;
		}
		
		vec1.x = hit_pos_4.x - hit_pos_1.x;
		vec1.y = hit_pos_4.y - hit_pos_1.y;
		
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;
		
		vec2.x = check_pos.x - hit_pos_4.x;
		vec2.y = check_pos.y - hit_pos_4.y;
		
		dot = vec1.x * vec2.x + vec1.y * vec2.y;
		if ( dot < 0 ) {
			hit_count += 1;
		}
		
		if ( hit_count == 4 ) {
			return true;
		}
		else {
			return false;
		}
		
	}
	
	/**
	 * あたり判定(弾のみ)の処理
	 */
	private void hitCheckBullet() {
		/** 自機の弾を全て判定 */
		mAllyBullet.hitBullet(this);

	}

	/**
	 * Current phase: 0 descending, 1 sweeping, 2 attacking.
	 */
	public int getState() {
		return mState;
	}
	
}
