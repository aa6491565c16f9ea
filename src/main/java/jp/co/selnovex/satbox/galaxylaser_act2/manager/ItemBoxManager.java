/*
 * Holds the item boxes and checks them against the player's ship and against enemies. isHit
 * handles at most one overlapping box per call: the ship takes the hit through damageAlly, and the
 * box loses one power point and is removed when its power falls below 1. isOverlappedItemBox only
 * tests overlap and changes nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;

/**
 * アイテムボックス（隕石）を管理する。
 */
public class ItemBoxManager extends BaseManager {

	private static ItemBoxManager mSelf = null;	// インスタンス

	/**
	 * コンストラクタ
	 */
	private ItemBoxManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static ItemBoxManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new ItemBoxManager(context);
		}
		return mSelf;
	}

	/**
	 * 自機とアイテムボックス間の当たり判定をする（EnemyManager.isHit と同じ）。
	 * @param allyManager 自機管理クラス
	 * @return true:当たっている／false:当たっていない
	 */
	public boolean isHit(AllyManager allyManager) {
		// No manager, no ship object or a game-over state counts as no collision, so nothing is
		// damaged after the game ends.
		if (allyManager == null || allyManager.getObject() == null || StageManager.getInstance().getGameOverFlag()) {
			return false;
		}
		Ally_Base ally = allyManager.getObject();
		for (int i = 0; i < countObject(); i++) {
			BaseObject box = mObject[i];
			if (box != null && HitObject.isHit(box.getPosition(), box.getSize(), ally.getPosition(), ally.getSize())) {
				// When damageAlly returns true, the box keeps its power and the method returns at
				// once.
				if (damageAlly(allyManager, box.getPosition())) {
					return true;
				}
				box.gainPower(-1);
				// Example: a box with power 2 drops to 1 and stays; a box at 1 drops to 0 and is
				// removed.
				if (1 > box.getPower()) {
					deleteObject(i);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 敵がアイテムボックスに重なっているかどうかを返す。
	 * @param enemy 敵
	 * @return true:重なっている/false:重なっていない
	 */
	public boolean isOverlappedItemBox(EnemyBase enemy) {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null && HitObject.isHit(enemy.getPosition(), enemy.getSize(), mObject[i].getPosition(), mObject[i].getSize())) {
				return true;
			}
		}
		return false;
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
