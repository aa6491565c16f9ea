/*
 * Drives a boss enemy made of a body and two hands that swing about a pivot, firing bullets from
 * the hands and, on a timer, a laser from the body. Each call of move runs one frame: it picks a
 * velocity from the current state, lets the superclass move, snaps the hands to the body, spawns,
 * moves and culls bullets and the laser, swings the hands, rebuilds the rotated hit quads and
 * tests the player against them, then switches state at the screen bounds or on the laser timer.
 * draw renders the body, laser and bullets, then each hand rotated by the same angle setHitPos
 * uses, mirrored for the left hand. The collision methods read the corner fields that setHitPos
 * writes, so setHitPos must run before them.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * ボス3クラス
 *
 */
public class EnemyBoss3 extends EnemyBase {

	// ステート
	private static final int STATE_APPEAR    = 0;
	/**
	 * Roaming states: calcDirection gives the down states a speed of (±5, 3) and the up states
	 * (±3, -5), and the bounds checks in move choose between them at random.
	 */
	private static final int STATE_DOWN_LEFT = 1;
	private static final int STATE_DOWN_RIGHT= 2;
	private static final int STATE_UP_LEFT   = 3;
	private static final int STATE_UP_RIGHT  = 4;
	/**
	 * The body holds still in this state while the laser leaves it.
	 */
	private static final int STATE_LASER     = 5;
	/**
	 * Frames of roaming before the laser fires. It is neither static nor final because the
	 * constructor lowers it from 200 to 150 from stage 7 on.
	 */
	private int LASER_TIME = 200;

	// 手の状態
	private static final int HAND_OPEN  = 0;
	private static final int HAND_CLOSE = 1;
	/**
	 * The hand angle in degrees sweeps between these limits. HAND_OPEN means the angle is falling
	 * and HAND_CLOSE means it is rising.
	 */
	private static final float HAND_MAX_ANGLE = 60;
	private static final float HAND_MIN_ANGLE = -20;

	// 各種定数
	private static final int HIT_SPLIT  = 4;
	/**
	 * Together these inset the player's four sample points in hitCheck by one quarter of its width
	 * and height.
	 */
	private static final int HIT_USE    = 1;
	/**
	 * A hand fires once its counter exceeds this value, which is every 21 frames, or every 11
	 * frames from stage 7, where the counter steps by two.
	 */
	private static final int BULLET_TIME= 20;
	/**
	 * The body stays in STATE_LASER until mFrame exceeds this value, which takes 21 frames.
	 */
	private static final int LASER_WAIT = 20;	

	// 弾クラス
	private static final int BULLET_MAX = 100;
	/**
	 * Fixed pool of bullet slots. A null entry is free; the setBullet methods fill it and
	 * deleteObject clears it.
	 */
	private EnemyBullet_Boss[] bullet;

	// レーザークラス
	private EnemyBullet_Boss_Laser laser;

	// 座標メンバー
	private Position hit_pos_right_1;   // 当たり判定座標1
	/**
	 * Corners 1 to 4 of each hand's rotated rectangle in screen coordinates. Before rotation they
	 * are top-left, top-right, bottom-right and bottom-left, and the collision methods walk them
	 * as a closed loop.
	 */
	private Position hit_pos_right_2;   // 当たり判定座標2
	private Position hit_pos_right_3;   // 当たり判定座標3
	private Position hit_pos_right_4;   // 当たり判定座標4
	private Position hit_pos_left_1;   // 当たり判定座標1
	private Position hit_pos_left_2;   // 当たり判定座標2
	private Position hit_pos_left_3;   // 当たり判定座標3
	private Position hit_pos_left_4;   // 当たり判定座標4
	/**
	 * bullet_root_pos is a hand's rotated top centre and bullet_cur_pos its rotated bottom centre.
	 * bullet_dir_pos is a tenth of the vector between them and serves as the bullet velocity.
	 */
	private Position bullet_root_pos_right;   // 弾関連
	private Position bullet_cur_pos_right;    // 弾関連
	private Position bullet_dir_pos_right;    // 弾関連
	private Position bullet_root_pos_left;   // 弾関連
	private Position bullet_cur_pos_left;    // 弾関連
	private Position bullet_dir_pos_left;    // 弾関連
	/**
	 * Reused every frame to carry the hand positions that track the body.
	 */
	private Position mMovePosRight;  // 右手移動用変数
	private Position mMovePosLeft;   // 左手移動用変数

	// 当たり判定用
	private Rect hit_rect;
	/**
	 * Scratch values for the edge tests in the collision methods, overwritten on each call.
	 */
	private Position vec1;
	private Position vec2;
	private int hit_count;
	private int work;
	private int dot;
	/**
	 * Pivot of the hand being processed in setHitPos: its horizontal centre, a quarter of the way
	 * down.
	 */
	private Position cur_pos;  // 中心座標
	private Position bullet_root; // 弾関連
	private Position bullet_cur;  // 弾関連

	// 爆発クラス
	private ExplodeManager mExplode;

	// その他
	private Context mContext;
	/**
	 * Read by calcDirection at the start of the next move, so a state change takes effect one
	 * frame later.
	 */
	private int mState;
	/**
	 * Counts frames once appearance ends. It drives both the laser timer and the laser hold, and
	 * both switches reset it.
	 */
	private int mFrame;
	/**
	 * Per-hand fire counters. They start at Java's default of 0 and do not advance during
	 * appearance.
	 */
	private int frame_right;
	private int frame_left;
	/**
	 * Right-hand rotation in degrees, starting at 45. The left hand uses the negative, so the two
	 * hands mirror each other.
	 */
	private double mHandAngle;
	private int mHandState;
	private BaseObject mRightHand;
	private BaseObject mLeftHand;
	/**
	 * The playfield rectangle passed to the constructor; the bounds checks and bullet culling
	 * measure against it.
	 */
	private Rect mScreenRect;
	/**
	 * The current hand angle in radians, negated halfway through setHitPos for the left hand.
	 */
	private double rad;

	/**
	 * コンストラクタ
	 */
	public EnemyBoss3( Rect rect, Context context ) {

		// スーパークラスの設定
		super( rect );
		mContext = context;
		if( StageManager.getInstance().getNightMareFlag()) {
			setImage( context.getResources(), R.drawable.enemy_big2n );
		}else {
			setImage( context.getResources(), R.drawable.enemy_big2 );
		}
		// Centres the body horizontally and places it fully above the top edge, so it slides into
		// view during STATE_APPEAR.
		mPosition.x = ( rect.right - getSize().mWidth ) / 2;
		mPosition.y = -mSize.mHeight;

		// 右手の設定
		mRightHand = new BaseObject() {
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;		
			}			
		};
		if( StageManager.getInstance().getNightMareFlag()) {
			mRightHand.setImage(context.getResources(), R.drawable.enemy_big2_rightn);
		}else {
			mRightHand.setImage( context.getResources(), R.drawable.enemy_big2_right );
		}
		// The right hand is centred on the body's right edge, three quarters of the way down. move
		// recomputes the same offsets every frame.
		mRightHand.setPosition( new Position( mPosition.x + mSize.mWidth - mRightHand.getSize().mWidth / 2,
				mPosition.y + mSize.mHeight / 4 * 3 - mRightHand.getSize().mHeight / 2 ) );

		// 左手の設定
		mLeftHand = new BaseObject() {
			@Override
			protected void calcDirection() {
				mDirection.dx = 0;
				mDirection.dy = 0;		
			}			
		};
		if( StageManager.getInstance().getNightMareFlag()) {
			mLeftHand.setImage(context.getResources(), R.drawable.enemy_big2_leftn);
		}else {
			mLeftHand.setImage( context.getResources(), R.drawable.enemy_big2_left );
		}
		// The left hand is centred on the body's left edge at the same height as the right hand.
		mLeftHand.setPosition( new Position( mPosition.x - mLeftHand.getSize().mWidth / 2,
				mPosition.y + mSize.mHeight / 4 * 3 - mLeftHand.getSize().mHeight / 2 ) );

		// 個別設定
		mPower = StageManager.getInstance().getStage() * 30 + 710;
		setEnemyKind(EnemyKind.Boss3);
		// The score is 5000 per stage number, for example 15000 at stage 3.
		mScore = 10 * 500 * StageManager.getInstance().getStage();
		mScreenRect = rect;
		// mState still holds its default 0 here, which is STATE_APPEAR, so this sets a
		// straight-down speed of 5.
		calcDirection();
		mBulletFrequency = StageManager.getInstance().getStage() + 4;

		// その他設定
		mState  = STATE_APPEAR;
		mFrame  = 0;
		mHandAngle = 45;
		mHandState = HAND_OPEN;

		// 弾設定
		bullet = new EnemyBullet_Boss[BULLET_MAX];
		for( int i = 0; i < bullet.length; ++i) {
			bullet[i] = null;
		}

		// レーザー設定
		laser = null;

		// 座標メンバーの初期化
		hit_pos_right_1 = new Position( 0, 0 );
		hit_pos_right_2 = new Position( 0, 0 );
		hit_pos_right_3 = new Position( 0, 0 );
		hit_pos_right_4 = new Position( 0, 0 );
		hit_pos_left_1 = new Position( 0, 0 );
		hit_pos_left_2 = new Position( 0, 0 );
		hit_pos_left_3 = new Position( 0, 0 );
		hit_pos_left_4 = new Position( 0, 0 );
		bullet_root_pos_right = new Position( 0, 0 );
		bullet_cur_pos_right = new Position( 0, 0 );
		bullet_dir_pos_right = new Position( 0, 0 );
		bullet_root_pos_left = new Position( 0, 0 );
		bullet_cur_pos_left = new Position( 0, 0 );
		bullet_dir_pos_left = new Position( 0, 0 );
		mMovePosRight = new Position( 0, 0 );
		mMovePosLeft = new Position( 0, 0 );
		hit_rect  = new Rect( 0, 0, 0, 0 );
		cur_pos = new Position( 0, 0 );
		bullet_root = new Position( 0, 0 );
		bullet_cur = new Position( 0, 0 );
		hit_count = 0;
		work = 0;
		dot = 0;
		vec1 = new Position( 0, 0 );
		vec2 = new Position( 0, 0 );

		// 爆発クラスを代入
		mExplode = ExplodeManager.getInstance(mContext);

		rad = 0;
		// From stage 7 the laser comes after 150 roaming frames instead of 200.
		if( StageManager.getInstance().getStage() >= 7 ) {
			LASER_TIME -= 50;
		}
	}

	/**
	 * 移動処理
	 */
	public void move() {

		// 方向計算
		calcDirection();

		// スーパークラスの移動処理
		super.move();

		// 手の座標を移動
		mMovePosRight.set( mPosition.x + mSize.mWidth - mRightHand.getSize().mWidth / 2,
				mPosition.y + mSize.mHeight / 4 * 3 - mRightHand.getSize().mHeight / 2 );
		// Both hands follow the body after super.move, using the constructor's offsets.
		mMovePosLeft.set( mPosition.x - mLeftHand.getSize().mWidth / 2,
				mPosition.y + mSize.mHeight / 4 * 3 - mLeftHand.getSize().mHeight / 2 );
		mRightHand.setPosition(mMovePosRight);
		mLeftHand.setPosition( mMovePosLeft );

		// 弾の準備
		setBulletRight();
		// Bullets spawn before setHitPos runs below, so their start point and velocity come from
		// the hit geometry of the previous frame.
		setBulletLeft();
		moveBullet();
		moveLaser();

		// 不要となったオブジェクトの削除
		deleteObject();
		// Culling runs after movement, so a bullet or laser that left the screen this frame is
		// dropped before drawing.
		deleteLaser();

		// 両手の移動処理
		moveHand();

		// 当たり判定処理
		setHitPos();
		// hitCheck calls setHitPos again itself. Both calls use the angle that moveHand just set.
		hitCheck();

		// ステート別処理
		if( mState == STATE_APPEAR ) {				
			// Appearance ends once the next step would bring the body's top to half its own height
			// below the screen top. mFrame does not count until then.
			if( mPosition.y + mDirection.dy >= mScreenRect.top + mSize.mHeight / 2 ) {
				mState = STATE_DOWN_RIGHT;
			}
		}else {

			// ステータス切替処理
			++mFrame;
			// While the laser holds, the bounds checks below still run, but the laser timer cannot
			// fire because mFrame was reset. After 21 frames the body resumes by moving down and
			// to the left.
			if( mState == STATE_LASER 
					&& mFrame > LASER_WAIT ) {
				mState  = STATE_DOWN_LEFT;
				mFrame = 0;
			}else {
				// Each bound clamps the body and picks, at random, one of two states heading away
				// from that edge. If two bounds are hit in the same frame, the later check wins.
				if( mPosition.x < 0 ) {
					mPosition.x = 0;
					if( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_RIGHT;
					}else {
						mState = STATE_UP_RIGHT;
					}
				}
				if( mPosition.x > ( mScreenRect.right - mSize.mWidth ) ) {
					mPosition.x = mScreenRect.right - mSize.mWidth;
					if( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_LEFT;
					}else {
						mState = STATE_UP_LEFT;
					}
				}
				if( mPosition.y < 0 ) {
					mPosition.y = 0;
					if( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_DOWN_RIGHT;
					}else {
						mState = STATE_DOWN_LEFT;
					}
				}
				// The lower bound is a third of the screen height, so the body's bottom edge stays
				// in the upper third.
				if( mPosition.y > ( mScreenRect.bottom / 3 - mSize.mHeight ) ) {
					mPosition.y = mScreenRect.bottom / 3 - mSize.mHeight;
					if( Random.getInstance().nextInt(2) == 0 ) {
						mState = STATE_UP_RIGHT;
					}else {
						mState = STATE_UP_LEFT;
					}
				}

				// 一定時間ごとにレーザー発射
				if( mFrame > LASER_TIME ) {
					// For example, below stage 7 this triggers on the 201st roaming frame.
					// setLaser creates a laser only when none exists, but the state switches
					// either way.
					mState = STATE_LASER;
					mFrame = 0;
					setLaser();
				}
			}
		}
	}

	/**
	 * 描画処理
	 */
	public void draw( Canvas canvas ) {

		// 本体描画
		if( mImage != null ) {
			// The draw order puts the laser and bullets above the body and the hands above
			// everything.
			canvas.drawBitmap( mImage, mPosition.x, mPosition.y, null );
		}

		// レーザー描画
		drawLaser(canvas);

		// 弾描画
		drawBullet(canvas);

		// 手描画
		canvas.save();
		// Each hand rotates about its horizontal centre a quarter of the way down, the same pivot
		// setHitPos uses, so the drawn hand matches its hit quad. save and restore keep the
		// rotation from affecting later draws.
		canvas.rotate( (float)mHandAngle,
				mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,
				mRightHand.getPosition().y + mRightHand.getSize().mHeight / 4 * 1 );
		mRightHand.draw(canvas);
		canvas.restore();
		canvas.save();
		// The left hand turns by the negative angle, mirroring the right.
		canvas.rotate( (float)(-mHandAngle), 
				mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2,
				mLeftHand.getPosition().y + mLeftHand.getSize().mHeight / 4 * 1 );
		mLeftHand.draw(canvas);
		canvas.restore();	
	}

	/**
	 * 方向計算
	 */
	protected void calcDirection() {
		// Sets the per-frame velocity for each state. An unknown state leaves the previous
		// direction unchanged.
		switch( mState ) {
		case STATE_APPEAR:
			mDirection.dx = 0;
			mDirection.dy = 5;
			break;
		case STATE_DOWN_LEFT:
			mDirection.dx = -5;
			mDirection.dy = 3;
			break;
		case STATE_DOWN_RIGHT:
			mDirection.dx = 5;
			mDirection.dy = 3;
			break;
		case STATE_UP_LEFT:
			mDirection.dx = -3;
			mDirection.dy = -5;
			break;
		case STATE_UP_RIGHT:
			mDirection.dx = 3;
			mDirection.dy = -5;
			break;
		case STATE_LASER:
			mDirection.dx = 0;
			mDirection.dy = 0;
			break;
		default:
			break;
		}
	}

	/**
	 * 当たり判定座標設定
	 */
	private void setHitPos() {

		// 右手セット
		rad = Math.toRadians(mHandAngle);	        
		// The hand rectangle and its two bullet points are shifted so the pivot is the origin,
		// rotated by rad with the standard 2D rotation, then shifted back. With y pointing down, a
		// positive angle turns clockwise, matching Canvas.rotate in draw.
		hit_rect = new Rect( mRightHand.getPosition().x, mRightHand.getPosition().y, 
				mRightHand.getPosition().x + mRightHand.getSize().mWidth,
				mRightHand.getPosition().y + mRightHand.getSize().mHeight );
		cur_pos = new Position(  mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,
				mRightHand.getPosition().y + mRightHand.getSize().mHeight / 4 * 1 );
		bullet_root = new Position( mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,
				mRightHand.getPosition().y );
		bullet_cur = new Position( mRightHand.getPosition().x + mRightHand.getSize().mWidth / 2,
				mRightHand.getPosition().y + mRightHand.getSize().mHeight );
		hit_rect.left -= cur_pos.x;
		hit_rect.right -= cur_pos.x;
		hit_rect.top -= cur_pos.y;
		hit_rect.bottom -= cur_pos.y;
		bullet_root.x -= cur_pos.x;
		bullet_root.y -= cur_pos.y;
		bullet_cur.x  -= cur_pos.x;
		bullet_cur.y  -= cur_pos.y;

		// 計算用移動
		hit_pos_right_1.x = (int)(hit_rect.left * Math.cos( rad ) - hit_rect.top * Math.sin( rad )) + cur_pos.x;
		hit_pos_right_1.y = (int)(hit_rect.left * Math.sin( rad ) + hit_rect.top * Math.cos( rad )) + cur_pos.y;
		hit_pos_right_2.x = (int)(hit_rect.right * Math.cos( rad ) - hit_rect.top * Math.sin( rad )) + cur_pos.x;
		hit_pos_right_2.y = (int)(hit_rect.right * Math.sin( rad ) + hit_rect.top * Math.cos( rad )) + cur_pos.y;
		hit_pos_right_3.x = (int)(hit_rect.right * Math.cos( rad ) - hit_rect.bottom * Math.sin( rad )) + cur_pos.x;
		hit_pos_right_3.y = (int)(hit_rect.right * Math.sin( rad ) + hit_rect.bottom * Math.cos( rad )) + cur_pos.y;
		hit_pos_right_4.x = (int)(hit_rect.left * Math.cos( rad ) - hit_rect.bottom * Math.sin( rad )) + cur_pos.x;
		hit_pos_right_4.y = (int)(hit_rect.left * Math.sin( rad ) + hit_rect.bottom * Math.cos( rad )) + cur_pos.y;
		bullet_root_pos_right.x = (int)(bullet_root.x * Math.cos( rad ) - bullet_root.y * Math.sin( rad )) + cur_pos.x;
		bullet_root_pos_right.y = (int)(bullet_root.x * Math.sin( rad ) + bullet_root.y * Math.cos( rad )) + cur_pos.y;
		bullet_cur_pos_right.x  = (int)(bullet_cur.x * Math.cos( rad ) - bullet_cur.y * Math.sin( rad )) + cur_pos.x;
		bullet_cur_pos_right.y  = (int)(bullet_cur.x * Math.sin( rad ) + bullet_cur.y * Math.cos( rad )) + cur_pos.y;
		// The velocity is a tenth of the rotated top-to-bottom vector. A hand 80 tall at angle 0
		// has its root 20 above the pivot and its tip 60 below, giving (0, 8).
		bullet_dir_pos_right.x  = (int)((bullet_cur_pos_right.x - bullet_root_pos_right.x) * 0.1f);
		bullet_dir_pos_right.y  = (int)((bullet_cur_pos_right.y - bullet_root_pos_right.y) * 0.1f);

		// 左手セット
		rad = -rad;
		hit_rect.set( mLeftHand.getPosition().x, mLeftHand.getPosition().y,
				mLeftHand.getPosition().x + mLeftHand.getSize().mWidth,
				mLeftHand.getPosition().y + mLeftHand.getSize().mHeight );
		cur_pos.set( mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2,
				mLeftHand.getPosition().y + mLeftHand.getSize().mHeight / 4 * 1 );
		bullet_root.set( mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2,
				mLeftHand.getPosition().y );
		bullet_cur.set( mLeftHand.getPosition().x + mLeftHand.getSize().mWidth / 2,
				mLeftHand.getPosition().y + mLeftHand.getSize().mHeight );
		hit_rect.left -= cur_pos.x;
		hit_rect.right -= cur_pos.x;
		hit_rect.top -= cur_pos.y;
		hit_rect.bottom -= cur_pos.y;
		bullet_root.x -= cur_pos.x;
		bullet_root.y -= cur_pos.y;
		bullet_cur.x  -= cur_pos.x;
		bullet_cur.y  -= cur_pos.y;

		// 計算用移動
		hit_pos_left_1.x = (int)(hit_rect.left * Math.cos( rad ) - hit_rect.top * Math.sin( rad )) + cur_pos.x;
		hit_pos_left_1.y = (int)(hit_rect.left * Math.sin( rad ) + hit_rect.top * Math.cos( rad )) + cur_pos.y;
		hit_pos_left_2.x = (int)(hit_rect.right * Math.cos( rad ) - hit_rect.top * Math.sin( rad )) + cur_pos.x;
		hit_pos_left_2.y = (int)(hit_rect.right * Math.sin( rad ) + hit_rect.top * Math.cos( rad )) + cur_pos.y;
		hit_pos_left_3.x = (int)(hit_rect.right * Math.cos( rad ) - hit_rect.bottom * Math.sin( rad )) + cur_pos.x;
		hit_pos_left_3.y = (int)(hit_rect.right * Math.sin( rad ) + hit_rect.bottom * Math.cos( rad )) + cur_pos.y;
		hit_pos_left_4.x = (int)(hit_rect.left * Math.cos( rad ) - hit_rect.bottom * Math.sin( rad )) + cur_pos.x;
		hit_pos_left_4.y = (int)(hit_rect.left * Math.sin( rad ) + hit_rect.bottom * Math.cos( rad )) + cur_pos.y;
		bullet_root_pos_left.x = (int)(bullet_root.x * Math.cos( rad ) - bullet_root.y * Math.sin( rad )) + cur_pos.x;
		bullet_root_pos_left.y = (int)(bullet_root.x * Math.sin( rad ) + bullet_root.y * Math.cos( rad )) + cur_pos.y;
		bullet_cur_pos_left.x  = (int)(bullet_cur.x * Math.cos( rad ) - bullet_cur.y * Math.sin( rad )) + cur_pos.x;
		bullet_cur_pos_left.y  = (int)(bullet_cur.x * Math.sin( rad ) + bullet_cur.y * Math.cos( rad )) + cur_pos.y;
		bullet_dir_pos_left.x  = (int)((bullet_cur_pos_left.x - bullet_root_pos_left.x) * 0.1f);
		bullet_dir_pos_left.y  = (int)((bullet_cur_pos_left.y - bullet_root_pos_left.y) * 0.1f);

	}

	/**
	 * 手の移動処理
	 */
	private void moveHand() {
		// The hands stay at 45 degrees during appearance.
		if( mState != STATE_APPEAR ) {
			switch( mHandState ) {
			case HAND_OPEN:
				// The angle falls by 0.5 per frame, or 1.0 from stage 7, and the frame after it
				// reaches the limit only flips direction. Below stage 7, starting from 45, it
				// takes 130 frames to reach -20, then 160 frames to climb to 60.
				if( mHandAngle > HAND_MIN_ANGLE ) {
					mHandAngle -= 0.5;
					if( StageManager.getInstance().getStage() >= 7 ) {
						mHandAngle -= 0.5;
					}
				}else {
					mHandState = HAND_CLOSE;
				}
				break;
			case HAND_CLOSE:
				if( mHandAngle < HAND_MAX_ANGLE ) {
					mHandAngle += 0.5;
					if( StageManager.getInstance().getStage() >= 7 ) {
						mHandAngle += 0.5;
					}
				}else {
					mHandState = HAND_OPEN;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 当たり判定処理
	 */
	private void hitCheck() {

		// 変数準備
		AllyManager am = AllyManager.getInstance(mContext);
		Ally_Base ally = am.getObject();
		// Refreshes the corner fields that the collision methods read.
		setHitPos();

		// 自機の四隅から順に当たり判定をとる
		Position check_pos = new Position();
		boolean hit_flg = false;

		// 自機左上
		check_pos.x = ally.getPosition().x + ( ( ally.getSize().mWidth / HIT_SPLIT ) * HIT_USE );
		check_pos.y = ally.getPosition().y + ( ( ally.getSize().mHeight / HIT_SPLIT ) * HIT_USE );
		// Once any point hits a hand, the remaining tests are skipped.
		if( hit_flg == false ) {
			hit_flg = collisionDetectionRightHand(check_pos);
		}
		if( hit_flg == false ) {
			hit_flg = collisionDetectionLeftHand(check_pos);
		}

		// 自機上右
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ( ( ally.getSize().mWidth / HIT_SPLIT ) * HIT_USE );
		check_pos.y = ally.getPosition().y + ( ( ally.getSize().mHeight / HIT_SPLIT ) * HIT_USE );
		if( hit_flg == false ) {
			hit_flg = collisionDetectionRightHand(check_pos);
		}
		if( hit_flg == false ) {
			hit_flg = collisionDetectionLeftHand(check_pos);
		}

		// 自機右下
		check_pos.x = ally.getPosition().x + ally.getSize().mWidth - ( ( ally.getSize().mWidth / HIT_SPLIT ) * HIT_USE );
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ( ( ally.getSize().mHeight / HIT_SPLIT ) * HIT_USE );
		if( hit_flg == false ) {
			hit_flg = collisionDetectionRightHand(check_pos);
		}
		if( hit_flg == false ) {
			hit_flg = collisionDetectionLeftHand(check_pos);
		}

		// 自機下左
		check_pos.x = ally.getPosition().x + ( ( ally.getSize().mWidth / HIT_SPLIT ) * HIT_USE );
		check_pos.y = ally.getPosition().y + ally.getSize().mHeight - ( ( ally.getSize().mHeight / HIT_SPLIT ) * HIT_USE );
		if( hit_flg == false ) {
			hit_flg = collisionDetectionRightHand(check_pos);
		}
		if( hit_flg == false ) {
			hit_flg = collisionDetectionLeftHand(check_pos);
		}

		// 自機がやられる
		if( hit_flg == true ) {
			// A hit costs one power on every frame that a sample point stays inside a hand.
			// Nothing happens once power is already negative, and dropping below zero ends the
			// game.
			if( ally.getPower() >= 0 ) {

				// 自機パワーを下げる
				ally.gainPower(-1);

				// 自機が倒されたらゲームオーバー
				if( ally.getPower() < 0 ) {
					EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
					StageManager.getInstance().setGameOverFlag(true);

					// 自機爆発クラスを追加
					AllyExplode explode = new AllyExplode( ally.getPosition(), mContext );
					mExplode.addObject(explode);
					am.setImage( mContext.getResources(), 0 );
				}else {

					// シールド爆発クラスを追加
					mExplode.addObject( new ShieldExplode( ally.getPosition(), mContext ) );

					// 自機画像を変更
					if( ally.getPower() == 0 ) {
						// The player image changes only when power lands exactly on 0, with 0x10
						// added in nightmare mode.
						int allyState = 0;
						if( StageManager.getInstance().getNightMareFlag() ) {
							allyState |= 0x10;
						}
						allyState |= 1;						
						am.setImage(mContext.getResources(), allyState );
					}
				}

				// バイブレーション
				Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
				// Every counted hit vibrates for 100 milliseconds, whether it removed a shield or
				// ended the game.
				vibrator.vibrate(100);				
			}
		}
	}

	/**
	 * 右手当たり判定
	 */
	public boolean collisionDetectionRightHand( Position check_pos ) {

        // 変数準備
        hit_count = 0;
        // hit_count, work, dot, vec1 and vec2 are shared fields, reset on every call, so each call
        // starts from zero.
        work = 0;
        dot = 0;
        vec1.set( 0, 0 );
        vec2.set( 0, 0 );
        
        // 判定
        // ［１］１→２の内積判定
        vec1.x = hit_pos_right_1.x - hit_pos_right_2.x;
        vec1.y = hit_pos_right_1.y - hit_pos_right_2.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_right_1.x;
        vec2.y = check_pos.y - hit_pos_right_1.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        // Only this first edge counts a zero dot product, so a point exactly on the top edge
        // passes this test, while a point on any other edge fails that edge's test.
        if( dot <= 0 ) {
            ++hit_count;
        }
        // ［２］２→３の内積判定
        vec1.x = hit_pos_right_2.x - hit_pos_right_3.x;
        vec1.y = hit_pos_right_2.y - hit_pos_right_3.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_right_2.x;
        vec2.y = check_pos.y - hit_pos_right_2.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ［３］３→４の内積判定
        vec1.x = hit_pos_right_3.x - hit_pos_right_4.x;
        vec1.y = hit_pos_right_3.y - hit_pos_right_4.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_right_3.x;
        vec2.y = check_pos.y - hit_pos_right_3.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ［４］４→１の内積判定
        vec1.x = hit_pos_right_4.x - hit_pos_right_1.x;
        vec1.y = hit_pos_right_4.y - hit_pos_right_1.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_right_4.x;
        vec2.y = check_pos.y - hit_pos_right_4.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ４重チェック
        if( hit_count == 4 ) {
            return true;
        }else {
            return false;
        }
	}

	/**
	 * 左手当たり判定
	 */
	public boolean collisionDetectionLeftHand( Position check_pos ) {

        // 変数準備
        hit_count = 0;
        work = 0;
        dot = 0;
        vec1.set( 0, 0 );
        vec2.set( 0, 0 );
        
        // 判定
        // ［１］１→２の内積判定
        vec1.x = hit_pos_left_1.x - hit_pos_left_2.x;
        vec1.y = hit_pos_left_1.y - hit_pos_left_2.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_left_1.x;
        vec2.y = check_pos.y - hit_pos_left_1.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot <= 0 ) {
            ++hit_count;
        }
        // ［２］２→３の内積判定
        vec1.x = hit_pos_left_2.x - hit_pos_left_3.x;
        vec1.y = hit_pos_left_2.y - hit_pos_left_3.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_left_2.x;
        vec2.y = check_pos.y - hit_pos_left_2.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ［３］３→４の内積判定
        vec1.x = hit_pos_left_3.x - hit_pos_left_4.x;
        vec1.y = hit_pos_left_3.y - hit_pos_left_4.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_left_3.x;
        vec2.y = check_pos.y - hit_pos_left_3.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ［４］４→１の内積判定
        vec1.x = hit_pos_left_4.x - hit_pos_left_1.x;
        vec1.y = hit_pos_left_4.y - hit_pos_left_1.y;
        work   = vec1.x;
        vec1.x = -vec1.y;
        vec1.y = work;
        vec2.x = check_pos.x - hit_pos_left_4.x;
        vec2.y = check_pos.y - hit_pos_left_4.y;
        dot = ( vec1.x * vec2.x ) + ( vec1.y * vec2.y );
        if( dot < 0 ) {
            ++hit_count;
        }
        
        // ４重チェック
        if( hit_count == 4 ) {
            return true;
        }else {
            return false;
        }
	}

	/**
	 * レーザー準備
	 */
	private void setLaser() {
		// Only one laser exists at a time. It starts at the body's horizontal centre, 70 percent
		// of the way down, with direction (0, 25), or (0, 30) from stage 7.
		if( laser == null ) {
			laser = new EnemyBullet_Boss_Laser( mContext ); 
			if( StageManager.getInstance().getStage() >= 7 ) {
				laser.setDirection( 0, 30 );
			}else {
				laser.setDirection( 0, 25 );
			}
			laser.setPosition( mPosition.x + mSize.mWidth / 2 - laser.getSize().mWidth / 2, 
					mPosition.y + mSize.mHeight / 10 * 7 );
		}
	}

	/**
	 * 弾準備
	 */
	private void setBulletRight() {
		// The counter pauses during appearance and steps twice per frame from stage 7.
		if( mState != STATE_APPEAR ) {
			++frame_right;
			if( StageManager.getInstance().getStage() >= 7 ) {
				++frame_right;
			}
		}
		if( frame_right > BULLET_TIME ) {
			// The first free slot gets a bullet rotated by the hand angle and aimed along the
			// hand. It is placed a quarter of the way from tip to root in x and halfway in y. If
			// all 100 slots are full, the counter still resets and the shot is skipped.
			for( int i = 0; i < bullet.length; ++i ) {
				if( bullet[i] == null ) {
					bullet[i] = new EnemyBullet_Boss(mContext, (float)mHandAngle);
					bullet[i].setDirection( bullet_dir_pos_right.x, bullet_dir_pos_right.y );
					bullet[i].setPosition( bullet_cur_pos_right.x + ( bullet_root_pos_right.x - bullet_cur_pos_right.x ) / 4, 
							bullet_cur_pos_right.y + ( bullet_root_pos_right.y - bullet_cur_pos_right.y ) / 2 );
					frame_right = 0;
					return;
				}
			}
			frame_right = 0;
		}
	}		

	/**
	 * 弾準備
	 */
	private void setBulletLeft() {
		if( mState != STATE_APPEAR ) {
			++frame_left;
			if( StageManager.getInstance().getStage() >= 7 ) {
				++frame_left;
			}
		}
		if( frame_left > BULLET_TIME ) {
			for( int i = 0; i < bullet.length; ++i ) {
				if( bullet[i] == null ) {
					// Mirrors setBulletRight, using the negated angle and the left hand's points.
					// The x offset from the tip is a fifth of the way toward the root rather than
					// a quarter.
					bullet[i] = new EnemyBullet_Boss(mContext, (float)-mHandAngle);
					bullet[i].setDirection( bullet_dir_pos_left.x, bullet_dir_pos_left.y );
					bullet[i].setPosition( bullet_cur_pos_left.x + ( bullet_root_pos_left.x - bullet_cur_pos_left.x ) / 5, 
							bullet_cur_pos_left.y + ( bullet_root_pos_left.y - bullet_cur_pos_left.y ) / 2 );
					frame_left = 0;
					return;
				}
			}
			frame_left = 0;
		}
	}		

	/**
	 * 移動処理
	 */
	private void moveBullet() {
		for( int i = 0; i < bullet.length; ++i ) {
			if( bullet[i] != null ) {
				bullet[i].move();
			}
		}
	}

	/**
	 * レーザー移動
	 */
	private void moveLaser() {
		if( laser != null ) {
			laser.move();
		}
	}

	/**
	 * 描画処理
	 */
	private void drawBullet( Canvas canvas ) {
		for( int i = 0; i < bullet.length; ++i ) {
			if( bullet[i] != null ) {
				bullet[i].draw(canvas);
			}
		}
	}

	/**
	 * レーザー描画
	 */
	private void drawLaser( Canvas canvas ) {
		if( laser != null ) {
			laser.draw(canvas);
		}
	}

	/**
	 * オブジェクトの削除
	 */
	public void deleteObject() {
		if( bullet != null && mScreenRect != null ) {
			for( int i = 0; i < bullet.length; ++i ) {
				BaseObject object = bullet[i];
				if( object != null ) {
					Size size = object.getSize();
					// A bullet is dropped once it is at least two of its widths left of x = 0, at
					// or past the right edge, at least two heights above y = 0, or at or past the
					// bottom. For example, a 16-wide bullet is removed at x = -32.
					if( object.getPosition().x + size.mWidth <= -size.mWidth 
							|| mScreenRect.right <= object.getPosition().x
							|| object.getPosition().y + size.mHeight <= -size.mHeight
							|| mScreenRect.bottom <= object.getPosition().y ) {
						bullet[i] = null;
					}
				}
			}
		}
	}

	/**
	 * レーザーの削除
	 */
	private void deleteLaser() {
		if( laser != null ) {							
			// The laser is released only when its top is more than one laser height below the
			// screen bottom. Releasing it lets setLaser create the next one.
			if( laser.getPosition().y - laser.getSize().mHeight > mScreenRect.bottom ) {								
				laser = null;
			}
		}
	}

}
