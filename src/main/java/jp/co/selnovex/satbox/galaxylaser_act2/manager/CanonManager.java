/*
 * Manages the rotating cannons as one singleton built on BaseManager's fixed slots. On each shot
 * call, every cannon draws a random number and may fire an aimed bullet into the shared
 * EnemyBulletManager, tagged with the cannon's slot index. isHit(AllyManager) handles
 * cannon-to-ship contact through damageAlly, while collisions of the bullets with the ship or item
 * boxes are passed on to the shared bullet manager. release frees only the cannons and the
 * singleton, leaving the bullets to their own manager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

/**
 * 回転砲（EnemyType8/EnemyType9）を管理する。<br>
 * Its bullets go to the EnemyBulletManager shared with EnemyManager, which alone moves, draws and
 * culls them.
 */
public class CanonManager extends BaseManager {

	/**
	 * Set back to null by release, so the next getInstance call builds a fresh manager.
	 */
	private static CanonManager mSelf = null;	// インスタンス
	/**
	 * Taken once at construction from EnemyBulletManager's singleton, so cannon bullets land in
	 * the same manager EnemyManager uses.
	 */
	private EnemyBulletManager mBulletManager;	// 敵の弾を管理するクラス

	/**
	 * コンストラクタ
	 */
	private CanonManager(Context context) {
		super(context);
		mBulletManager = EnemyBulletManager.getInstance(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static CanonManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new CanonManager(context);
		}
		return mSelf;
	}

	/**
	 * 回転砲の弾を発射する（EnemyManager.shot の Type8/Type9 と同じ）。
	 * @param target 狙う対象
	 * @param context
	 */
	public void shot(Ally_Base target, Context context) {
		// The nightmare flag is read once per call and only chooses the bullet image.
		boolean nightmare = StageManager.getInstance().getNightMareFlag();
		for (int i = 0; i < countObject(); i++) {
			EnemyBase canon = (EnemyBase) mObject[i];
			// The bound for the random draw is 200 - stage × 5: stage 4 gives 180, stage 10 gives
			// 150 and stage 12 gives 140, and the cannon fires when its frequency exceeds the
			// draw.
			if (canon != null && canon.getBulletFrequency() > Random.getInstance().nextInt(200 - StageManager.getInstance().getStage() * 5)) {
				EnemyBullet_Type1 bullet = new EnemyBullet_Type1(target, canon, context);
				// The slot index identifies the cannon because objects never move between slots.
				bullet.setId(i);
				// Type8 bullets start at the cannon's center: a 32×32 cannon at (100, 40) fires
				// from (116, 56). Type9 bullets keep the position given by the constructor.
				if (EnemyKind.Type8 == canon.getEnemyKind()) {
					bullet.setImage(context.getResources(), nightmare ? R.drawable.enemy_bullet8n : R.drawable.enemy_bullet8);
					bullet.setPosition(new Position(canon.getPosition().x + canon.getSize().mWidth / 2, canon.getPosition().y + canon.getSize().mHeight / 2));
				} else {
					bullet.setImage(context.getResources(), nightmare ? R.drawable.enemy_bullet9n : R.drawable.enemy_bullet9);
				}
				mBulletManager.addObject(bullet);
			}
		}
	}

	/**
	 * 自機と回転砲間の当たり判定をする（EnemyManager.isHit と同じ）。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHit(AllyManager allyManager) {
		// Nothing is checked without a ship or once game over is set, so a ship that is already
		// destroyed takes no further damage.
		if (allyManager == null || allyManager.getObject() == null || StageManager.getInstance().getGameOverFlag()) {
			return false;
		}
		Ally_Base ally = allyManager.getObject();
		for (int i = 0; i < countObject(); i++) {
			EnemyBase canon = (EnemyBase) mObject[i];
			// Only the first cannon that touches the ship is handled per call, and the method
			// returns true whether or not the ship survives.
			if (canon != null && HitObject.isHit(canon.getPosition(), canon.getSize(), ally.getPosition(), ally.getSize())) {
				// A true result means the ship was destroyed, and the cannon is then left as it
				// is.
				if (damageAlly(allyManager, canon.getPosition())) {
					return true;
				}
				// Worked example: a cannon with power 2 drops to 1 and stays, while one with power
				// 1 drops to 0 and is removed.
				canon.gainPower(-1);
				if (1 > canon.getPower()) {
					deleteObject(i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 自機と敵の弾間の当たり判定をする。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHitBullet(AllyManager allyManager) {
		// Bullet collisions are handled entirely by the shared bullet manager.
		return mBulletManager.isHit(allyManager);
	}

	/**
	 * 敵の弾とアイテムボックス間の当たり判定をする。
	 * @param itemBoxManager アイテムボックス管理クラス
	 */
	public void isHit(ItemBoxManager itemBoxManager) {
		// A bullet that hits an item box is removed inside the shared manager.
		mBulletManager.isHit(itemBoxManager);
	}

	/**
	 * 回転砲が既存の回転砲に重なっているかどうかを返す。
	 * @param canon 回転砲
	 * @return true:重なっている/false:重なっていない
	 */
	public boolean isOverlappedEnemyBase(EnemyBase canon) {
		// The check covers every occupied slot, which would include the candidate itself if it had
		// already been added.
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null && HitObject.isHit(canon.getPosition(), canon.getSize(), mObject[i].getPosition(), mObject[i].getSize())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 敵の弾を管理するクラスを返す。
	 * @return 敵の弾管理クラス
	 */
	public EnemyBulletManager getEnemyBulletManager() {
		return mBulletManager;
	}

	/**
	 * リソースを開放する。弾は EnemyManager が開放する。
	 */
	@Override
	public void release() {
		// Only the cannons are released here; mBulletManager and its bullets are left untouched.
		super.release();
		mSelf = null;
	}
}
