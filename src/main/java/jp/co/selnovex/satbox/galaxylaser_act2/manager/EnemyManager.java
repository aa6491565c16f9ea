/*
 * Keeps the enemy array inherited from BaseManager and drives it each frame: move() steps the
 * enemies, shot() rolls a per-enemy chance and hands newly built bullets to the shared
 * EnemyBulletManager, and onDraw() first moves and draws those bullets and then the enemies on
 * top. Collision checks against the player ship, item boxes and the screen bounds are also done
 * here or passed on to the bullet manager. One instance is shared through getInstance() and
 * dropped by release(), which also releases the bullet manager. Stage number and nightmare mode
 * from StageManager change fire chance, bullet images, counts and speeds.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss5;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBullet_Type2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType7;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * 敵オブジェクトを管理する。
 *
 */
public class EnemyManager extends BaseManager {

	/**
	 * Lazily created shared instance; set back to null by release() so the next getInstance()
	 * builds a fresh manager.
	 */
	private static EnemyManager mSelf = null;	// インスタンス
	/**
	 * Bullet manager obtained once in the constructor; every bullet created in shot() is added
	 * here, and bullet movement, drawing, collision and off-screen removal are passed on to it.
	 */
	private EnemyBulletManager mBulletManager;	// 敵の弾を管理するクラス
	/**
	 * Context from the first getInstance() call, used later for resources, effect sounds,
	 * explosions and the vibrator service.
	 */
	private Context mContext;	// コンテキスト

	/**
	 * コンストラクタ
	 */
	private EnemyManager(Context context) {
		super(context);
		// The bullet manager is fetched through its own getInstance(), so this manager and any
		// other caller of EnemyBulletManager.getInstance() refer to the same bullet manager.
		mBulletManager = EnemyBulletManager.getInstance(context);
		mContext = context;
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static EnemyManager getInstance(Context context) {
		// Only the first call's context is kept; later calls return the existing instance and
		// ignore their argument until release() clears mSelf.
		if (mSelf == null) {
			mSelf = new EnemyManager(context);
		}
		return mSelf;
	}

	/**
	 * 敵オブジェクト全ての位置を移動する。
	 */
	public void move() {
		if (mObject != null) {
			// Empty slots are null because deleteObject(int) and isHit() clear entries in place
			// instead of compacting the array.
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].move();
				}
			}
		}
	}

	/**
	 * 敵オブジェクトの位置を取得する。
	 * @param index 敵オブジェクトのインデックス
	 * @return 位置
	 */
	public Position getPosition(int index) {
		Position position = null;
		if (mObject != null) {
			// An out-of-range index, including a negative one, throws
			// ArrayIndexOutOfBoundsException, a subclass of the caught exception, so the method
			// returns null for it just as it does for an empty slot.
			try {
				if (mObject[index] != null) {
					position = mObject[index].getPosition();
				}
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
		return position;
	}

	/**
	 * このメソッドは使用しない。
	 */
	@Override
	public Position getPosition() {
		// Always returns null; callers must use the indexed getPosition(int) instead.
		return null;
	}

	/**
	 * 敵オブジェクトのサイズを取得する。
	 * @param index 敵オブジェクトのインデックス
	 * @return サイズ
	 */
	public Size getSize(int index) {
		Size size = null;
		if (mObject != null) {
			// Same bounds handling as getPosition(int): a bad index or empty slot yields null.
			try {
				if (mObject[index] != null) {
					size = mObject[index].getSize();
				}
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
		return size;
	}

	/**
	 * このメソッドは使用しない。
	 */
	@Override
	public Size getSize() {
		// Always returns null; use getSize(int).
		return null;
	}

	/**
	 * 敵オブジェクトの位置を設定する。
	 * @param index 敵オブジェクトのインデックス
	 * @param position 設定する位置
	 */
	public void setPostion(int index, Position position) {
		if (mObject != null) {
			// A bad index or an empty slot is ignored silently, so the call has no effect in those
			// cases.
			try {
				if (mObject[index] != null) {
					mObject[index].setPosition(position);
				}
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * このメソッドは使用しない。
	 */
	@Override
	public void setPosition(Position position) {
	}

	/**
	 * このメソッドは使用しない。
	 */
	@Override
	public void shot() {
	}

	/**
	 * 敵オブジェクトを描画する。
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (mObject != null) {
			// Bullets are advanced here rather than in move(), so they only move on frames where
			// onDraw() runs; drawing them before the loop below puts enemies on top of their
			// bullets.
			if (mBulletManager != null) {
				// 敵の弾を動かして描画する。
				mBulletManager.move();
				mBulletManager.onDraw(canvas);
			}
			for (int i = 0; i < mObject.length; i++) {
				// 敵オブジェクトを描画する。
				if (mObject[i] != null) {
					mObject[i].draw(canvas);
				}
			}
		}
	}

	/**
	 * 敵の弾を発射する。
	 * @param target 狙う対象
	 * @param context
	 */
	public void shot(Ally_Base target, Context context) {
		// One pass over all enemies; each live enemy makes its own independent chance test every
		// call.
		if (mObject != null && mBulletManager != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					EnemyBase enemy = (EnemyBase) mObject[i];
					// Fire chance: the enemy's frequency is compared with a random draw whose
					// bound shrinks by 5 per stage, so the same frequency fires more often later;
					// for example stage 4 gives a bound of 200 - 20 = 180, stage 10 gives 150.
					if (enemy.getBulletFrequency() > (Random.getInstance()).nextInt(200 - StageManager.getInstance().getStage() * 5)) {
						// A default bullet is built before the kind is known; each case either
						// styles it, or sets it to null when that kind only emits its own extra
						// bullets, and the null check after the switch decides whether it is
						// added.
						EnemyBullet_Type1 bullet = new EnemyBullet_Type1(target, enemy, context);
						// The id ties the bullet to this enemy's array slot; bullets that belong
						// to bosses below use -1 instead.
						bullet.setId(i);
						Position position = null;
						// 敵の種類別に発射する弾を変える
						switch (enemy.getEnemyKind()) {
						case Type1:
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet1);
							break;
						case Type2:
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet2);
							bullet.calcDirection(0, 10);
							break;
						case Type3:
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet3);
							// Centers the bullet horizontally on the enemy at the enemy's top
							// edge, e.g. enemy at x=100 width 40 and bullet width 8 gives x = 100
							// + 20 - 4 = 116.
							position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet.getSize().mWidth / 2, enemy.getPosition().y);
							bullet.setPosition(position);
							break;
						case Type4:
							// Type4 drops the default bullet and fires a mirrored pair from its
							// two bottom corners instead.
							bullet = null;
							EnemyBullet_Type1 bullet2 = new EnemyBullet_Type1(target, enemy, context);
							bullet2.setImage(context.getResources(), R.drawable.enemy_bullet4_2);
							bullet2.setPower(1);
							// Left bullet sits just outside the enemy's left edge (x minus bullet
							// width) at the enemy's bottom.
							position = new Position(enemy.getPosition().x - bullet2.getSize().mWidth, enemy.getPosition().y + enemy.getSize().mHeight);
							bullet2.setPosition(position);
							bullet2.calcDirection(3, 10);
							bullet2.setId(i);
							mBulletManager.addObject(bullet2);
							EnemyBullet_Type1 bullet3 = new EnemyBullet_Type1(target, enemy, context);
							bullet3.setImage(context.getResources(), R.drawable.enemy_bullet4_1);
							bullet3.setPower(1);
							position = new Position(enemy.getPosition().x + enemy.getSize().mWidth, enemy.getPosition().y + enemy.getSize().mHeight);
							bullet3.setPosition(position);
							// The right bullet gets the mirrored first argument (-3 versus 3) of
							// the left one.
							bullet3.calcDirection(-3, 10);
							bullet3.setId(i);
							mBulletManager.addObject(bullet3);
							break;
						case Type5:
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet5_2);
							// Type5 keeps the default bullet, starting half a bullet left of the
							// enemy's left edge at its bottom, and adds a second bullet of the
							// other class.
							position = new Position(enemy.getPosition().x - bullet.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
							bullet.setPosition(position);
							EnemyBullet_Type2 bullet4 = new EnemyBullet_Type2(enemy, context);
							bullet4.setImage(context.getResources(), R.drawable.enemy_bullet5_1);
							bullet4.setPower(1);
							// Width minus half width equals the enemy's horizontal center, so the
							// second bullet starts at the center-bottom.
							position = new Position(enemy.getPosition().x + enemy.getSize().mWidth - enemy.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
							bullet4.setPosition(position);
							bullet4.calcDirection(-3, 10);
							bullet4.setId(i);
							mBulletManager.addObject(bullet4);
							break;
						case Type6:
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet6);
							break;
						case Type7:
							// Type7 fires only when the enemy itself reports it is ready;
							// otherwise nothing is added even though the chance test passed.
							if (((EnemyType7) enemy).isShot()) {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet7);

							} else {
								bullet = null;
							}
							break;
						case Type8:
							if (StageManager.getInstance().getNightMareFlag()) {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet8n);
							} else {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet8);
							}
							// Places the bullet's top-left corner at the enemy's center point.
							position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
							bullet.setPosition(position);
							break;
						case Type9:
							if (StageManager.getInstance().getNightMareFlag()) {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet9n);
							} else {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet9);
							}
							break;
						case Boss1:
							// In boss state 2 this boss adds no bullets at all.
							if (((EnemyBoss1)enemy).getState() != 2) {
								EnemyBullet_Type1 bullet5 = new EnemyBullet_Type1(target, enemy, context);
								bullet5.setImage(context.getResources(), R.drawable.boss1_bullet_1);
								// Integer division is done before scaling, e.g. width 250 gives
								// 250 / 10 * 6 = 150, height 95 gives 95 / 10 * 6 = 54.
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 10 * 6 + bullet5.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 10 * 6);
								bullet5.setPosition(position);
								bullet5.setPower(1);
								bullet5.setId(-1);
								mBulletManager.addObject(bullet5);

								EnemyBullet_Type1 bullet6 = new EnemyBullet_Type1(target, enemy, context);
								bullet6.setImage(context.getResources(), R.drawable.boss1_bullet_1);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 10 * 7 + bullet6.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 10 * 7);
								bullet6.setPosition(position);
								bullet6.setPower(1);
								bullet6.setId(-1);
								mBulletManager.addObject(bullet6);

								// In nightmare mode the default bullet becomes a faster extra shot
								// from the boss's center; in normal mode it is discarded.
								if (StageManager.getInstance().getNightMareFlag()) {
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 10 * 6);
									bullet.setPosition(position);
									bullet.setSpeed(20);
								} else {
									bullet = null;
								}
							} else {
								bullet = null;
							}
							break;
						case Boss2:
							// Boss2 bullets are only created when the boss reports it is ready to
							// shoot.
							if (((EnemyBoss2)enemy).isShot()) {
								EnemyBullet_Type2 bullet7 = new EnemyBullet_Type2(enemy, context);
								bullet7.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet7.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
								bullet7.setPosition(position);
								bullet7.setPower(1);
								bullet7.setId(-1);
								mBulletManager.addObject(bullet7);



								if (StageManager.getInstance().getNightMareFlag()) {
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
								} else {
									bullet = null;
								}
								// From stage 7 two more bullets leave the same center point with
								// mirrored first arguments (-8 and 8), making three bullets per
								// volley.
								if (StageManager.getInstance().getStage() >= 7) {
									EnemyBullet_Type2 bullet8 = new EnemyBullet_Type2(enemy, context);
									bullet8.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
									position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet8.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
									bullet8.setPosition(position);
									bullet8.calcDirection(-8, 12);
									bullet8.setPower(1);
									bullet8.setId(-1);
									mBulletManager.addObject(bullet8);

									EnemyBullet_Type2 bullet9 = new EnemyBullet_Type2(enemy, context);
									bullet9.setImage(context.getResources(), R.drawable.enemy_big1_bullet);
									position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet9.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
									bullet9.setPosition(position);
									bullet9.calcDirection(8, 12);
									bullet9.setPower(1);
									bullet9.setId(-1);
									mBulletManager.addObject(bullet9);

								}
							} else {
								bullet = null;
							}
							break;
						case Boss3:
							// Boss3 has no bullets of its own here; it only fires the
							// nightmare-mode default bullet.
							if (StageManager.getInstance().getNightMareFlag()) {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
								bullet.setSpeed(20);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
								bullet.setPosition(position);
							} else {
								bullet = null;
							}
							break;
						case Boss4:
							// Chooses between two emitter layouts for this volley; both bullets
							// below use the same value so they stay a matched pair.
							int rnd = (Random.getInstance()).nextInt(2);
							EnemyBullet_Type2 bullet10 = new EnemyBullet_Type2(enemy, context);
							bullet10.setImage(context.getResources(), R.drawable.enemy_big3_bullet_normal_right);
							bullet10.setPower(1);
							bullet10.setId(-1);
							bullet10.calcDirection(0, 15);
							// Right bullet start x: stage 5 always uses three quarters of the
							// width; otherwise rnd 0 uses three fifths and rnd 1 three quarters,
							// e.g. width 200 gives x+150 or x+120.
							position = new Position((5 == StageManager.getInstance().getStage()) ? enemy.getPosition().x + (enemy.getSize().mWidth / 4) * 3 : ((0 == rnd) ?  enemy.getPosition().x + (enemy.getSize().mWidth / 5) * 3 : enemy.getPosition().x + (enemy.getSize().mWidth / 4) * 3), enemy.getPosition().y + enemy.getSize().mHeight / 4);
							bullet10.setPosition(position);
							mBulletManager.addObject(bullet10);

							EnemyBullet_Type2 bullet11 = new EnemyBullet_Type2(enemy, context);
							bullet11.setImage(context.getResources(), R.drawable.enemy_big3_bullet_normal_left);
							bullet11.setPower(1);
							bullet11.setId(-1);
							bullet11.calcDirection(0, 15);
							// Left bullet is shifted left by its own width so its right edge sits
							// at the emitter point: stage 5 and rnd 1 use one quarter of the
							// width, rnd 0 uses three fifths, the same point as the right bullet.
							position = new Position((5 == StageManager.getInstance().getStage()) ? enemy.getPosition().x - bullet11.getSize().mWidth + enemy.getSize().mWidth / 4 :((0 == rnd) ?  enemy.getPosition().x - bullet11.getSize().mWidth + (enemy.getSize().mWidth / 5) * 3 : enemy.getPosition().x - bullet11.getSize().mWidth + (enemy.getSize().mWidth / 4)), enemy.getPosition().y + enemy.getSize().mHeight / 4);
							bullet11.setPosition(position);
							mBulletManager.addObject(bullet11);

							if (StageManager.getInstance().getNightMareFlag()) {
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
								bullet.setSpeed(20);
							} else {
								bullet = null;
							}
							break;
						case Boss5:
							EnemyBoss5 eb=(EnemyBoss5) enemy;
							// State 2 means the charged shot is pending: one strong bullet is
							// fired and the state drops back to 1 so it is not repeated on the
							// next call.
							if (eb.getState() == 2) {
								// 強力な弾を発射する。
								EnemyBullet_Type2 bullet12=new EnemyBullet_Type2(enemy, context);
								if (StageManager.getInstance().getNightMareFlag()) {
									bullet12.setImage(context.getResources(), R.drawable.boss2_bullet_1_n);
								}
								else {
									bullet12.setImage(context.getResources(), R.drawable.boss2_bullet_1);
								}
								bullet12.setPower(5);
								bullet12.setId(-1);
								position = new Position(enemy.getPosition().x + (enemy.getSize().mWidth / 2) - bullet12.getSize().mWidth / 2, enemy.getPosition().y);
								bullet12.setPosition(position);;
								// From stage 7 the charged shot gets a larger second argument (35
								// instead of 25).
								if (StageManager.getInstance().getStage() >= 7) {
									bullet12.calcDirection(0, 35);
								}
								else {
									bullet12.calcDirection(0, 25);
								}
								mBulletManager.addObject(bullet12);
								eb.setState(1);	// 一回発射したら終わり。
							}
							else {
								// Outside the charged state a twin volley is fired only when the
								// boss is ready and its fire state is 0; setFireStateUse()
								// afterwards advances that state so the pair is not fired again at
								// once.
								if (eb.checkReady()) { // 準備完了
									if (eb.getFireState() == 0) {
										EnemyBullet_Type2 bullet13 = new EnemyBullet_Type2(enemy, context);
										bullet13.setImage(context.getResources(), R.drawable.boss2_bullet_2);
										bullet13.setPower(1);
										bullet13.setId(-1);
										// Left twin starts one twentieth of the width in from the
										// left edge at mid-height.
										position = new Position(enemy.getPosition().x + (enemy.getSize().mWidth / 20) * 1, enemy.getPosition().y + enemy.getSize().mHeight / 2);
										bullet13.setPosition(position);
										// The later setPower overrides the earlier setPower(1), so
										// these twin bullets end up with power Integer.MAX_VALUE.
										bullet13.setPower(Integer.MAX_VALUE);
										// Second argument is 17 plus a random draw of nextInt(2),
										// so each twin can differ slightly from the other.
										bullet13.calcDirection(0, (Random.getInstance()).nextInt(2)+17);
										mBulletManager.addObject(bullet13);
										EnemyBullet_Type2 bullet14 = new EnemyBullet_Type2(enemy, context);
										bullet14.setImage(context.getResources(), R.drawable.boss2_bullet_3);
										bullet14.setPower(1);
										bullet14.setId(-1);
										// Right twin is mirrored: two twentieths in from the right
										// edge, less half the bullet width.
										position = new Position(enemy.getPosition().x + enemy.getSize().mWidth - bullet14.getSize().mWidth / 2 - (enemy.getSize().mWidth / 20) * 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
										bullet14.setPosition(position);
										bullet14.setPower(Integer.MAX_VALUE);
										bullet14.calcDirection(0, (Random.getInstance()).nextInt(2)+17);
										mBulletManager.addObject(bullet14);
										// 発射したら、ステートを進める。
										eb.setFireStateUse();
									}
								}
							}
							if (StageManager.getInstance().getNightMareFlag()) {	// ナイトメア時の弾
								// The nightmare extra bullet uses a second chance test based on
								// getNormalBullet() with the same stage-scaled bound as the outer
								// test, so it fires less often than the outer test alone would
								// allow.
								if (eb.getNormalBullet() > (Random.getInstance()).nextInt(200 - StageManager.getInstance().getStage() * 5)) {	// 弾を発射する確率を、ステージが上がるにつれて上げる。
									bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
									bullet.setSpeed(20);
									position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight / 2);
									bullet.setPosition(position);
								} else {
									bullet = null;
								}
							} else {
								bullet = null; // ナイトメア時の弾を発射しない。
							}

							break;
						case Boss6:
							// Outside state 2 the boss fires a three-way spread of bullets from
							// its bottom center with first arguments -5, 0 and 5.
							if (((EnemyBoss6)enemy).getState() != 2) {
								EnemyBullet_Type2 bullet15 = new EnemyBullet_Type2(enemy, context);
								bullet15.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet15.setPower(1);
								bullet15.setId(-1);
								bullet15.calcDirection(-5, 15);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet15.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet15.setPosition(position);
								// As with Boss5's twin bullets, the final power is
								// Integer.MAX_VALUE, overriding the earlier setPower(1).
								bullet15.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet15);

								EnemyBullet_Type2 bullet16 = new EnemyBullet_Type2(enemy, context);
								bullet16.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet16.setPower(1);
								bullet16.setId(-1);
								bullet16.calcDirection(0, 15);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet16.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet16.setPosition(position);
								bullet16.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet16);

								EnemyBullet_Type2 bullet17 = new EnemyBullet_Type2(enemy, context);
								bullet17.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet17.setPower(1);
								bullet17.setId(-1);
								bullet17.calcDirection(5, 15);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet17.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet17.setPosition(position);
								bullet17.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet17);

							} else {


								// 強力のショットガンを打つようにする。
								EnemyBullet_Type2 bullet18 = new EnemyBullet_Type2(enemy, context);
								bullet18.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet18.setPower(1);
								bullet18.setId(-1);
								// State 2 widens the spread to -8 and 8 and adds two faster
								// straight bullets below, five in all.
								bullet18.calcDirection(-8, 12);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet18.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet18.setPosition(position);
								bullet18.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet18);

								EnemyBullet_Type2 bullet19 = new EnemyBullet_Type2(enemy, context);
								bullet19.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet19.setPower(1);
								bullet19.setId(-1);
								bullet19.calcDirection(0, 15);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet19.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet19.setPosition(position);
								bullet19.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet19);

								EnemyBullet_Type2 bullet20 = new EnemyBullet_Type2(enemy, context);
								bullet20.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet20.setPower(1);
								bullet20.setId(-1);
								bullet20.calcDirection(8, 12);
								position = new Position(enemy.getPosition().x + enemy.getSize().mWidth / 2 - bullet20.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet20.setPosition(position);
								bullet20.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet20);



								EnemyBullet_Type2 bullet21 = new EnemyBullet_Type2(enemy, context);
								bullet21.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet21.setPower(1);
								bullet21.setId(-1);
								bullet21.calcDirection(0, 22);
								// These two extra bullets are centered using bullet20's width, at
								// one quarter and three quarters of the boss width, e.g. width 200
								// gives x+50 and x+150 less half that bullet width.
								position = new Position(enemy.getPosition().x + (enemy.getSize().mWidth / 4)  * 1 - bullet20.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet21.setPosition(position);
								bullet21.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet21);

								EnemyBullet_Type2 bullet22 = new EnemyBullet_Type2(enemy, context);
								bullet22.setImage(context.getResources(), R.drawable.boss3_bullet);
								bullet22.setPower(1);
								bullet22.setId(-1);
								bullet22.calcDirection(0, 22);
								position = new Position(enemy.getPosition().x + (enemy.getSize().mWidth / 4) * 3 - bullet20.getSize().mWidth / 2, enemy.getPosition().y + enemy.getSize().mHeight);
								bullet22.setPosition(position);
								bullet22.setPower(Integer.MAX_VALUE);
								mBulletManager.addObject(bullet22);

							}
							// Every boss case falls back to the same rule: the default bullet
							// survives only in nightmare mode, as a speed-20 shot.
							if (StageManager.getInstance().getNightMareFlag()) {	// ナイトメア時の弾
								bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
								bullet.setSpeed(20);
							} else {
								bullet = null; // ナイトメア時の弾を発射しない。

							}
							break;
						default:
							// 上記以外の種類は普通の弾にする。
							bullet.setImage(context.getResources(), R.drawable.enemy_bullet);
							break;
						}
						// The null check covers every case that discarded the default bullet;
						// extra bullets were already added inside their cases.
						if (null != bullet) {
							mBulletManager.addObject(bullet);
						}
					}
				}
			}
		}
	}

	/**
	 * 敵オブジェクトを取得する。
	 * @param index 敵オブジェクトのインデックス
	 * @return 敵オブジェクト
	 */
	public BaseObject getObject(int index) {
		BaseObject object = null;
		if (mObject != null) {
			try {
				// Returns the slot as-is, so an empty slot yields null, as does an out-of-range
				// index.
				object = mObject[index];
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
		return object;
	}

	/**
	 * 敵オブジェクトを削除する。
	 * @param index 敵オブジェクトのインデックス
	 */
	public void deleteObject(int index) {
		if (mObject != null) {
			try {
				// Clears the slot without releasing the object, unlike the removal in isHit(),
				// which calls release() first.
				mObject[index] = null;
			}
			catch(IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * 画面よりはみ出した敵オブジェクトと敵の弾を削除する。
	 * @param screenRect 画面の矩形サイズ
	 */
	@Override
	public void deleteObject(Rect screenRect) {
		// Off-screen enemies are removed by the base class and off-screen bullets by the bullet
		// manager, in one call.
		super.deleteObject(screenRect);
		mBulletManager.deleteObject(screenRect);
	}

	/**
	 * 効果音を再生する。
	 * @param sound 効果音の種類
	 */
	public void playEffectSound(EffectSoundFrequency sound) {
		// Passes the sound on to the base class's playEffect().
		super.playEffect(sound);
	}

	/**
	 * リソースを開放する。
	 */
	@Override
	public void release() {
		super.release();
		// The bullet manager's resources are released together with this manager's.
		mBulletManager.release();
		if (mSelf != null) {
			// Clearing the shared instance means the next getInstance() creates a new manager and
			// fetches the bullet manager again.
			mSelf = null;
		}
	}

	/**
	 * 自機と敵オブジェクト間の当たり判定をする。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHit(AllyManager allyManager) {
		boolean hit = false;
		// Collisions are skipped once the game is over, so a destroyed ship cannot be hit again.
		if (mObject != null && allyManager != null && !StageManager.getInstance().getGameOverFlag()) {
			Ally_Base ally = allyManager.getObject();
			if (ally != null) {
				// Checks enemies in array order and stops at the first overlap, so at most one
				// enemy is handled per call.
				for (int i = 0; i < mObject.length; i++) {
					EnemyBase enemy = (EnemyBase) mObject[i];
					if (enemy != null) {
						Position enemyPosition = enemy.getPosition();
						Size enemySize = enemy.getSize();
						if (HitObject.isHit(enemyPosition, enemySize, ally.getPosition(), ally.getSize())) {
							// 自機にダメージを与える。
							ally.gainPower(-1);
							// The ship is destroyed only when power goes below zero, e.g. power 1
							// takes two hits: 1 to 0 changes the image, 0 to -1 ends the game.
							if (ally.getPower() < 0) {
								// 自機を消して、ゲームを終了する。
								EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
								StageManager.getInstance().setGameOverFlag(true);
								// Image state 0 is used for the destroyed ship before the
								// explosion effect is added.
								allyManager.setImage(mContext.getResources(), 0);
								AllyExplode explode = new AllyExplode(ally.getPosition(), mContext);	// 爆発する。
								ExplodeManager.getInstance(mContext).addObject(explode);
								// Returns at once, so on the fatal hit the enemy keeps its power
								// and stays in the array.
								return true;
							} else {

								// 防御エフェクトを作成
								ShieldExplode shield = new ShieldExplode(enemyPosition, mContext);
								ExplodeManager.getInstance(mContext).addObject(shield);

								// 威力が最後だったら、画像を変える。
								if (ally.getPower() == 0) {
									// Image state flags: bit 1 marks the last-power ship image and
									// 0x10 is set in nightmare mode, giving 1 or 0x11.
									int state = 0;
									if (StageManager.getInstance().getNightMareFlag()) {
										state |= 0x10;
									}
									state |= 1;
									allyManager.setImage(mContext.getResources(), state);
								}
								// バイブレーションを入れる。
								Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
								// Vibrator.vibrate(long) takes milliseconds, so each survived hit
								// gives a 100 ms buzz.
								vib.vibrate(100);
							}

							// 敵の威力を下げて、無くなるようなら消す。
							enemy.gainPower(-1);
							// An enemy whose power falls below 1 is released and its slot cleared;
							// a tougher enemy stays and can hit again on a later call.
							if (1 > enemy.getPower()) {
								if (mObject[i] != null) {
									mObject[i].release();
								}
								mObject[i] = null;
							}
							hit = true;
							break;
						}
					}
				}

			}
		}
		return hit;
	}

	/**
	 * 自機と敵の弾間の当たり判定をする。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHitBullet(AllyManager allyManager) {
		// Bullet collisions with the ship are fully handled by the bullet manager; the result is
		// passed through unchanged.
		return (mBulletManager.isHit(allyManager));
	}

	/**
	 * 敵の弾とアイテムボックス間の当たり判定をする。
	 * @param itemBoxManager アイテムボックス管理クラス
	 */
	public void isHit(ItemBoxManager itemBoxManager) {
		// Only bullets are tested against item boxes here; the enemies themselves are checked
		// separately by isOverlappedItemBox().
		mBulletManager.isHit(itemBoxManager);
	}

	/**
	 * 敵オブジェクトの弾を管理するクラスを返す。
	 * @return 敵オブジェクトの弾管理クラス
	 */
	public EnemyBulletManager getEnemyBulletManager() {
		// Gives callers the same bullet manager this class moves, draws and clears.
		return mBulletManager;
	}

	/**
	 * アイテムボックスが敵オブジェクトに重なっているかどうかを返す。
	 * @param item アイテムボックス
	 * @return true:重なっている/false:重なっていない
	 */
	public boolean isOverlappedItemBox(ItemBoxBase item) {
		boolean isOverlapped = false;
		if (mObject != null) {
			// Returns true at the first enemy whose rectangle overlaps the item box; with no
			// enemies or no array the result is false.
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					EnemyBase enemy = (EnemyBase) mObject[i];
					// 当たっているかどうかを確認する。
					if (HitObject.isHit(item.getPosition(), item.getSize(), enemy.getPosition(), enemy.getSize())) {
						// 当たっている。
						isOverlapped = true;

						break;
					}
				}
			}
		}
		else {
			isOverlapped = false;
		}
		return isOverlapped;
	}

}
