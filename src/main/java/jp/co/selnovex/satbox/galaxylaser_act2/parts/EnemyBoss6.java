/*
 * Drives a boss enemy with two arms hanging from its body. Each move() call advances a frame
 * counter and picks a direction from a three-state machine: descend into view, wander sideways,
 * then open and close the arms. It then clamps the body to the screen, re-attaches the arms, tests
 * the arms against the player ship and hands player-bullet collisions to AllyBulletManager. The
 * arms are drawn rotated by mHandAngle about their top centres, and setHitPos rotates each arm's
 * rectangle the same way so the collision quads match what is drawn. collisionDetectionRight and
 * collisionDetectionLeft read the corners that setHitPos last wrote, so setHitPos must run first
 * each frame, as hitCheck does.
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

public class EnemyBoss6 extends EnemyBase {
	/**
	 * Values of mState; after STATE_APPEAR the boss alternates between STATE_MOVE and
	 * STATE_ATTACK.
	 */
	private static final int STATE_APPEAR = 0;
	private static final int STATE_MOVE = 1;
	private static final int STATE_ATTACK = 2;
	
	/**
	 * Added to mBulletFrequency when an attack starts and subtracted when the arms close, so each
	 * attack raises it by 10 only while it lasts.
	 */
	private static final int POWER_TIME_RATE = 10;
	
	/**
	 * In STATE_MOVE the sideways direction is re-rolled whenever mFrame is a multiple of this;
	 * after a reset to 0 that is frames 20, 40 ... 120, six rolls before the attack at 130.
	 */
	private static final int CHANGE_MOVE = 20;
	
	/**
	 * Frames of sideways movement before an attack; ATTACK_TIME is how many frames the arms stay
	 * fully open.
	 */
	private static final int ATTACK_INTERVAL = 130;
	private static final int ATTACK_TIME = 30;
	
	/**
	 * Degrees per frame: opening adds 1, closing subtracts 3 (4.5 from stage 7 on).
	 */
	private static final float HAND_SPEED_OPEN = 1.0f;
	private static final float HAND_SPEED_CLOSE = 3.0f;
	
	/**
	 * Values of mHandState; HAND_CLOSE means the arms still have to open, HAND_OPEN that they are
	 * open or closing.
	 */
	private static final int HAND_OPEN = 0;
	private static final int HAND_CLOSE = 1;
	
	private Context mContext;
	
	private int mFrame;
	private int mState;
	
	private Rect mScreenRect;
	
	private Random rand;
	private boolean move_flg;
	private BaseObject mRightHand;
	private BaseObject mLeftHand;
	private int mHandState;
	
	/**
	 * Arm rotation in degrees, 0 when hanging straight; draw and setHitPos apply it as is to the
	 * right arm and negated to the left.
	 */
	private float mHandAngle;
	
	// 実際に使う当たり判定用座標
	private Position hit_pos_right_1;
	private Position hit_pos_right_2;
	private Position hit_pos_right_3;
	private Position hit_pos_right_4;
	private Position hit_pos_left_1;
	private Position hit_pos_left_2;
	private Position hit_pos_left_3;
	private Position hit_pos_left_4;
	/**
	 * Scratch rectangle holding an arm's bounds shifted so the pivot cur_pos is the origin before
	 * rotation.
	 */
	private Rect hit_rect;
	
	private Position cur_pos;
	
	/**
	 * Each edge the point passes adds HIT_USE; a hit needs all HIT_SPLIT edges.
	 */
	private static final int HIT_USE = 1;
	private static final int HIT_SPLIT = 4;
	/**
	 * Scratch values for the edge tests, overwritten on every call.
	 */
	private int hit_count;
	
	private int work;
	private int dot;
	private Position vec1;
	private Position vec2;
	
	private double rad;
	
	public EnemyBoss6(Rect screenRect, Context context) {
		super(screenRect);
		mContext = context;
		
		if (StageManager.getInstance().getNightMareFlag()) {
			setImage(context.getResources(), R.drawable.enemy_boss3n);
		} else {
			setImage(context.getResources(), R.drawable.enemy_boss3);
		}
		// Centred horizontally and started two body-heights above y 0, so calcAppear has to bring
		// it down.
		mPosition.x = (screenRect.right - getSize().mWidth) / 2;
		mPosition.y = -mSize.mHeight * 2;


        // Arms have no motion of their own; move() repositions them from the body's position every
        // frame.
        mRightHand = new BaseObject() {
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		if (StageManager.getInstance().getNightMareFlag()) {
			mRightHand.setImage(context.getResources(), R.drawable.enemy_boss3_rn);
		} else {
			mRightHand.setImage(context.getResources(), R.drawable.enemy_boss3_r);
		}
		// The right arm's right edge meets the body's centre line and the left arm's left edge
		// starts there, both three fifths down the body; with integer division a 200-high body
		// gives 200/5*3 = 120.
		mRightHand.setPosition(new Position(mPosition.x + mSize.mWidth / 2 - mRightHand.getSize().mWidth,
				mPosition.y + mSize.mHeight / 5 * 3));
		mLeftHand = new BaseObject() {
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;
			}
		};
		if (StageManager.getInstance().getNightMareFlag()) {
			mLeftHand.setImage(context.getResources(), R.drawable.enemy_boss3_ln);
		} else {
			mLeftHand.setImage(context.getResources(), R.drawable.enemy_boss3_l);
		}
		mLeftHand.setPosition(new Position(mPosition.x + mSize.mWidth / 2,
				mPosition.y + mSize.mHeight / 5 * 3));
		
		// Example: stage 4 gives power 4*30+820 = 940 and score 80000.
		mPower = StageManager.getInstance().getStage() * 30 + 820;
		mFrame = 0;
		mState = STATE_APPEAR;
		mHandState = HAND_CLOSE;
		setEnemyKind(EnemyKind.Boss6);
		mScore = StageManager.getInstance().getStage() * 20000;
		
		mScreenRect = screenRect;
		
		// Seeds mDirection with the appear step (dy 4) before the first move().
		calcDirection();
		
		// Stage 4 gives 4/2+3 = 5; stage 7 and above is fixed at 7.
		if (StageManager.getInstance().getStage() >= 7) {
			mBulletFrequency = 7;
		} else {
			mBulletFrequency = StageManager.getInstance().getStage() / 2 + 3;
		}
		
		rand = Random.getInstance();
		// Random starting side; true means moving right.
		if (rand.nextInt(2) == 0) {
			move_flg = true;
		} else {
			move_flg = false;
		}
		mHandAngle = 0.0f;
		
		hit_pos_right_1 = new Position(0, 0);
		hit_pos_right_2 = new Position(0, 0);
		hit_pos_right_3 = new Position(0, 0);
		hit_pos_right_4 = new Position(0, 0);
		hit_pos_left_1 = new Position(0, 0);
		hit_pos_left_2 = new Position(0, 0);
		hit_pos_left_3 = new Position(0, 0);
		hit_pos_left_4 = new Position(0, 0);
		hit_rect = new Rect(0, 0, 0, 0);
		
		cur_pos = new Position(0, 0);
		
		hit_count = 0;
		work = 0;
		dot = 0;
		vec1 = new Position(0, 0);
		vec2 = new Position(0, 0);
		
		rad = 0.0;
	}//public EnemyBoss6(Rect screenRect, Context context) {
	
	@Override
	public void move() {
		// mFrame is incremented before calcDirection, so after a reset to 0 the first state step
		// sees frame 1.
		++mFrame;
		calcDirection();
		super.move();
		// Hitting either screen edge pins the body there and turns it back inward.
		if (mPosition.x < 0) {
			move_flg = true;
			mPosition.x = 0;
		}//if (mPosition.x < 0) {
		if (mPosition.x > mScreenRect.right - getSize().mWidth) {
			move_flg = false;
			mPosition.x = mScreenRect.right - getSize().mWidth;
		}//if (mPosition.x > mScreenRect.right - getSize().mWidth) {
		// Arms are re-attached after clamping so they follow the clamped body; the formulas match
		// the constructor.
		mRightHand.setPosition(new Position(mPosition.x + mSize.mWidth / 2 - mRightHand.getSize().mWidth,
				mPosition.y + mSize.mHeight / 5 * 3));
		mLeftHand.setPosition(new Position(mPosition.x + mSize.mWidth / 2,
				mPosition.y + mSize.mHeight / 5 * 3));
		
		// Collision runs after the arms are placed, in every state including the entry descent.
		hitCheck();
		hitCheckBullet();
	}//public void move() {
	
	@Override
	protected void calcDirection() {
		switch (mState) {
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
		}//switch (mState) {
	}//protected void calcDirection() {
	
	@Override
	public void draw(Canvas canvas) {
		// Each arm is rotated about the centre of its top edge, the same pivot setHitPos uses, and
		// save/restore keeps each rotation out of the next draw. The left arm's pivot takes the
		// right arm's y, which is the same value because both arms get the same y.
		canvas.save();
		// 右腕を回転させて表示
		canvas.rotate(mHandAngle,		// 回転角度
				mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,	// X座標
				mRightHand.getPosition().y);	// Y座標
		mRightHand.draw(canvas);
		canvas.restore();
		canvas.save();
		// 左腕を回転させて表示
		canvas.rotate(-mHandAngle,		// 回転角度
				mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2,	// X座標
				mRightHand.getPosition().y);	// Y座標
		mLeftHand.draw(canvas);
		canvas.restore();
		// Body is drawn last, over the tops of the arms.
		if (mImage != null) {
			canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
		}
	}//public void draw(Canvas canvas) {

	private void calcAppear() {
		mDirection.dx = 0;
		mDirection.dy = 4;
		// Descent ends once the top quarter of the body reaches mScreenRect.top; for example,
		// height 200 and top 0 end it when y >= -50.
		if (mPosition.y + getSize().mHeight / 4 * 1 >= mScreenRect.top) {
			mDirection.dx = 0;
			mDirection.dy = 0;
			mFrame = 0;
			mState = STATE_MOVE;
		}//if (mPosition.y + getSize().mHeight / 4 * 1 >= mScreenRect.top) {
	}//private void calcAppear() {
	
	private void calcMove() {
		// Speed is 4, or 6 from stage 7. The re-roll below changes move_flg only after this
		// frame's direction is set, so it takes effect next frame.
		if (move_flg) {
			if (StageManager.getInstance().getStage() >= 7) {
				mDirection.dx = 6;
			} else {
				mDirection.dx = 4;
			}
			mDirection.dy = 0;
		} else {
			if (StageManager.getInstance().getStage() >= 7) {
				mDirection.dx = -6;
			} else {
				mDirection.dx = -4;
			}
			mDirection.dy = 0;
		}//if (move_flg) {
		if (mFrame % CHANGE_MOVE == 0) {
			if (rand.nextInt(2) == 0) {
				move_flg = true;
			} else {
				move_flg = false;
			}
		}//if (mFrame % CHANGE_MOVE == 0) {
		// The body stops for the whole attack, and mFrame is reset so calcAttack can time the open
		// hold.
		if (mFrame >= ATTACK_INTERVAL) {
			mDirection.dx = 0;
			mDirection.dy = 0;
			mFrame = 0;
			mBulletFrequency += POWER_TIME_RATE;
			mState = STATE_ATTACK;
		}//if (mFrame >= ATTACK_INTERVAL) {
	}//private void calcMove() {
	
	private void calcAttack() {
		mDirection.dx = 0;
		mDirection.dy = 0;
		
		// Opening from 0 at 1 degree per frame reaches 46 after 46 frames; mFrame is reset there
		// so ATTACK_TIME counts from full open.
		if (mHandState == HAND_CLOSE) {
			mHandAngle += HAND_SPEED_OPEN;
			if (mHandAngle >= 46.0f) {
				mHandState = HAND_OPEN;
				mFrame = 0;
			}//if (mHandAngle >= 46.0f) {
		} else {
			if (mFrame >= ATTACK_TIME) {
				// Closing from 46 by 3 per frame takes 16 frames and ends at -2 (11 frames to -3.5
				// from stage 7), and that negative angle is where the next opening starts. mFrame
				// is not reset on return, so the open hold and closing frames count toward the
				// next ATTACK_INTERVAL.
				mHandAngle -= HAND_SPEED_CLOSE;
				if (StageManager.getInstance().getStage() >= 7) {
					mHandAngle -= HAND_SPEED_CLOSE / 2.0f;
				}
				if (mHandAngle <= 0.0f) {
					mBulletFrequency -= POWER_TIME_RATE;
					mHandState = HAND_CLOSE;
					mState = STATE_MOVE;
				}//if (mHandAngle <= 0.0f) {
			}//if (mFrame >= ATTACK_TIME) {		
		}//if (mHandState == HAND_CLOSE) {
	}//private void calcAttack() {
	
	// 腕と自機の当たり判定
	public void hitCheck() {
		// Player ship from AllyManager; its position and size give the test points.
		AllyManager am = AllyManager.getInstance(mContext);
		Ally_Base ally = am.getObject();

		
		// Corners must be refreshed from the current arm angle before either edge test reads them.
		setHitPos();
		
		// Four points inset a quarter of the ship's size from each side are tested; a 64x64 ship
		// at (100,500) gives (116,516), (148,516), (148,548) and (116,548). Once one point hits,
		// the remaining tests are skipped.
		Position check_pos = new Position();
		boolean hit_flg = false;
		
		// 自機の四隅で当たり判定をとる。
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight / 4 * 1;
		
		if (!hit_flg) {
			hit_flg = collisionDetectionRight(check_pos);
		}
		if (!hit_flg) {
			hit_flg = collisionDetectionLeft(check_pos);
		}
		
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight / 4 * 1;
		
		if (!hit_flg) {
			hit_flg = collisionDetectionRight(check_pos);
		}
		if (!hit_flg) {
			hit_flg = collisionDetectionLeft(check_pos);
		}
		
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ally.getSize().mHeight / 4 * 1;
		
		if (!hit_flg) {
			hit_flg = collisionDetectionRight(check_pos);
		}
		if (!hit_flg) {
			hit_flg = collisionDetectionLeft(check_pos);
		}
		
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth / 4 * 1;
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ally.getSize().mHeight / 4 * 1;
		
		if (!hit_flg) {
			hit_flg = collisionDetectionRight(check_pos);
		}
		if (!hit_flg) {
			hit_flg = collisionDetectionLeft(check_pos);
		}
		
		// Applies on each move() call while any point overlaps, so staying inside an arm costs 1
		// power per frame; at negative power nothing happens.
		if (hit_flg) {
			if (ally.getPower() >= 0) {
				ally.gainPower(-1);
				// Dropping below 0 ends the game: sound, game-over flag, explosion, and the ship
				// image set with 0.
				if (ally.getPower() < 0) {
					EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
					StageManager.getInstance().setGameOverFlag(true);
					AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);
					ExplodeManager.getInstance(mContext).addObject(explode);
					am.setImage(mContext.getResources(), 0);
				} else {
					ExplodeManager em = ExplodeManager.getInstance(mContext);
					em.addObject(new ShieldExplode(ally.getPosition(), mContext));
					
					// At exactly 0 the ship image is set with state 1, or 1 | 0x10 when the
					// nightmare flag is on.
					if (ally.getPower() == 0) {
						int allyState = 0;
						if (StageManager.getInstance().getNightMareFlag()) {
							allyState |= 0x10;
						}
						allyState |= 1;
						am.setImage(mContext.getResources(), allyState);
					}
				}
				// Vibrates for 100 ms on every hit, fatal or not.
				Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
			}//if (ally.getPower() >= 0) {
		}//if (hit_flg) {
	}//public void hitCheck() {
	
	// 自機の弾との当たり判定
	private void hitCheckBullet() {
		// Passes this boss to AllyBulletManager, which performs the player-bullet test.
		AllyBulletManager abm = AllyBulletManager.getInstance(mContext);
		
		abm.hitBullet(this);
	}//private void hitCheckBullet() {
	
	private void setHitPos() {
		// Right arm: mHandAngle in radians, turned about the same top-centre pivot draw uses.
		rad = Math.toRadians(mHandAngle);
		
		cur_pos = new Position(mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,
				mRightHand.getPosition().y);

		hit_rect = new Rect(mRightHand.getPosition().x, mRightHand.getPosition().y,
				mRightHand.getPosition().x + mRightHand.getSize().mWidth,
				mRightHand.getPosition().y + mRightHand.getSize().mHeight);
		
		// Shifting the rectangle makes the pivot the origin, so the rotation below turns about it.
		hit_rect.left -= cur_pos.x;
		hit_rect.right -= cur_pos.x;
		hit_rect.top -= cur_pos.y;
		hit_rect.bottom -= cur_pos.y;

		// Rotation x' = x cos - y sin, y' = x sin + y cos, which in y-down screen space turns the
		// same way as Canvas.rotate with a positive angle; the int cast truncates toward zero.
		// Corners 1 to 4 are top-left, top-right, bottom-right and bottom-left before rotation,
		// and at angle 0 they equal the rectangle.
		hit_pos_right_1.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
		hit_pos_right_1.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_right_2.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
		hit_pos_right_2.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_right_3.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
		hit_pos_right_3.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_right_4.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
		hit_pos_right_4.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
		
		/**********左腕**********/
		
		rad = Math.toRadians(-mHandAngle);
		
		cur_pos.set(mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2, mLeftHand.getPosition().y);
		
		hit_rect.set(mLeftHand.getPosition().x, mLeftHand.getPosition().y,
				mLeftHand.getPosition().x + mLeftHand.getSize().mWidth,
				mLeftHand.getPosition().y + mLeftHand.getSize().mHeight);

		hit_rect.left -= cur_pos.x;
		hit_rect.right -= cur_pos.x;
		hit_rect.top -= cur_pos.y;
		hit_rect.bottom -= cur_pos.y;

		hit_pos_left_1.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
		hit_pos_left_1.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_left_2.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.top * Math.sin(rad)) + cur_pos.x;
		hit_pos_left_2.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.top * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_left_3.x = (int) (hit_rect.right * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
		hit_pos_left_3.y = (int) (hit_rect.right * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
		
		hit_pos_left_4.x = (int) (hit_rect.left * Math.cos(rad) - hit_rect.bottom * Math.sin(rad)) + cur_pos.x;
		hit_pos_left_4.y = (int) (hit_rect.left * Math.sin(rad) + hit_rect.bottom * Math.cos(rad)) + cur_pos.y;
	}//private void setHitPos() {
	
	/**
	 * Returns true only when the point lies on the inner side of all four edges; shares vec1,
	 * vec2, work, dot and hit_count with collisionDetectionLeft, so the two must not run
	 * concurrently.
	 */
	public boolean collisionDetectionRight(Position check_pos) {
		boolean result = false;
		
		hit_count = 0;
		
		work = 0;
		dot = 0;
		
		vec1.set(0, 0);
		vec2.set(0, 0);
	
		// Edge 1 to 2: its direction (x, y) turned to (-y, x) gives a normal, and the dot product
		// with the point's offset from the edge start tells which side the point lies on.
		vec1.x = hit_pos_right_1.x - hit_pos_right_2.x;
		vec1.y = hit_pos_right_1.y - hit_pos_right_2.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_right_1.x;
		vec2.y = check_pos.y - hit_pos_right_1.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		// Only this edge uses <= 0, so a point exactly on the top edge counts. At angle 0, with
		// rectangle l, t, r, b, the four tests reduce to t <= y < b and l < x < r; with l=100,
		// r=140, t=200, b=300, point (120,200) passes and (100,250) fails.
		if (dot <= 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_right_2.x - hit_pos_right_3.x;
		vec1.y = hit_pos_right_2.y - hit_pos_right_3.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_right_2.x;
		vec2.y = check_pos.y - hit_pos_right_2.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_right_3.x - hit_pos_right_4.x;
		vec1.y = hit_pos_right_3.y - hit_pos_right_4.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_right_3.x;
		vec2.y = check_pos.y - hit_pos_right_3.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_right_4.x - hit_pos_right_1.x;
		vec1.y = hit_pos_right_4.y - hit_pos_right_1.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_right_4.x;
		vec2.y = check_pos.y - hit_pos_right_4.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		// An arm of zero width or height leaves at least one strict test at 0 or contradictory, so
		// it never reports a hit.
		if (hit_count == HIT_SPLIT)
		{
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}//public boolean collisionDetectionRight(Position check_pos) {
	
	/**
	 * Same four-edge test as collisionDetectionRight on the left arm's corners; rotation keeps the
	 * corners' winding order, so the same sign rules hold.
	 */
	public boolean collisionDetectionLeft(Position check_pos) {
		boolean result = false;
		
		hit_count = 0;
		
		work = 0;
		dot = 0;
		
		vec1.set(0, 0);
		vec2.set(0, 0);
	
		vec1.x = hit_pos_left_1.x - hit_pos_left_2.x;
		vec1.y = hit_pos_left_1.y - hit_pos_left_2.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_left_1.x;
		vec2.y = check_pos.y - hit_pos_left_1.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot <= 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_left_2.x - hit_pos_left_3.x;
		vec1.y = hit_pos_left_2.y - hit_pos_left_3.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_left_2.x;
		vec2.y = check_pos.y - hit_pos_left_2.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_left_3.x - hit_pos_left_4.x;
		vec1.y = hit_pos_left_3.y - hit_pos_left_4.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_left_3.x;
		vec2.y = check_pos.y - hit_pos_left_3.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		vec1.x = hit_pos_left_4.x - hit_pos_left_1.x;
		vec1.y = hit_pos_left_4.y - hit_pos_left_1.y;
		work = vec1.x;
		vec1.x = -vec1.y;
		vec1.y = work;

		vec2.x = check_pos.x - hit_pos_left_4.x;
		vec2.y = check_pos.y - hit_pos_left_4.y;

		dot = vec1.x * vec2.x + vec1.y * vec2.y;

		if (dot < 0) {
			hit_count = hit_count + HIT_USE;
		}



		if (hit_count == HIT_SPLIT)
		{
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}//public boolean collisionDetectionLeft(Position check_pos) {
	/**
	 * Returns STATE_APPEAR, STATE_MOVE or STATE_ATTACK, the only values mState is given.
	 */
	public int getState() {
		return mState;
	}
}//public class EnemyBoss6 extends EnemyBase {
