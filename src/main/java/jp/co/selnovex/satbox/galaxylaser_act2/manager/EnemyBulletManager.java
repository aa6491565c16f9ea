package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;

/**
 * 敵の弾を管理する。EnemyManager と CanonManager が共有する。<br>
 * A bullet's power is how many player shots it takes to shoot it down; any bullet that reaches the
 * ship is used up.
 */
public class EnemyBulletManager extends BaseManager {

	private static EnemyBulletManager mSelf = null;	// インスタンス

	/**
	 * コンストラクタ
	 */
	private EnemyBulletManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static EnemyBulletManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new EnemyBulletManager(context);
		}
		return mSelf;
	}

	/**
	 * 自機と敵の弾間の当たり判定をする。最初に当たった弾だけを処理する。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHit(AllyManager allyManager) {
		if (allyManager == null || StageManager.getInstance().getGameOverFlag()) {
			return false;
		}
		Ally_Base ally = allyManager.getObject();
		if (ally == null) {
			return false;
		}
		for (int i = 0; i < countObject(); i++) {
			BaseObject bullet = mObject[i];
			if (bullet != null && HitObject.isHit(bullet.getPosition(), bullet.getSize(), ally.getPosition(), ally.getSize())) {
				if (!damageAlly(allyManager, ally.getPosition())) {
					// 弾を消す
					deleteObject(i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 敵の弾とアイテムボックス間の当たり判定をする。箱に当たった弾は消える。
	 * @param itemBoxManager アイテムボックス管理クラス
	 */
	public void isHit(ItemBoxManager itemBoxManager) {
		for (int i = 0; i < countObject(); i++) {
			BaseObject bullet = mObject[i];
			if (bullet != null) {
				for (int j = 0; j < itemBoxManager.countObject(); j++) {
					BaseObject box = itemBoxManager.getObject(j);
					if (box != null && HitObject.isHit(bullet.getPosition(), bullet.getSize(), box.getPosition(), box.getSize())) {
						deleteObject(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * リソースを開放する。
	 */
	@Override
	public void release() {
		super.release();
		mSelf = null;
	}
}
