/*
 * Applies the effect of each item the player's ship touches and keeps per-colour counts of small
 * and large stars for the clear screen. hit sums the score of point items, changes the ship's shot
 * bits, shield or fire interval, starts helpers through HelperManager, and removes each collected
 * item. The star arrays live as long as this instance, so after release the next game starts again
 * from zero.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_act2.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;

/**
 * アイテムを管理し、自機が取ったアイテムの効果を自機に与える。<br>
 * Stars are counted per colour in ClearActivity's order star1..star7: red, yellow, orange, purple,
 * green, pink, black.
 */
public class ItemManager extends BaseManager {

	/** ショットのビット（AllyBulletManager.addBullet） */
	private static final int SHOT_NORMAL = 1;
	private static final int SHOT_DOUBLE = 2;
	private static final int SHOT_BACK = 4;
	private static final int SHOT_POWER = 8;
	/** 連射レベルとショット間隔の和（StageView: 間隔 = 9 - レベル） */
	private static final int SPEED_BASE = 9;
	/** 補助機の表示時間(ms) */
	private static final int HELPER_TIME = 10000;
	/** PointItem のタイプ（BaseObject.S_RED..S_BLACK）から星の番号へ */
	private static final int[] STAR_OF_TYPE = {0, 2, 3, 1, 4, 5, 6};

	private static ItemManager mSelf = null;	// インスタンス
	private int[] mStarSNum = new int[7];	// 取った小さい星の数
	private int[] mStarBNum = new int[7];	// 取った大きい星の数

	/**
	 * コンストラクタ
	 */
	private ItemManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static ItemManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new ItemManager(context);
		}
		return mSelf;
	}

	/**
	 * 自機とアイテムの当たり判定をし、取ったアイテムの効果を与える。
	 * @param allyManager 自機管理クラス
	 * @return 取った得点
	 */
	public int hit(AllyManager allyManager) {
		int score = 0;
		Ally_Base ally = allyManager == null ? null : allyManager.getObject();
		if (ally == null || StageManager.getInstance().getGameOverFlag()) {
			return 0;
		}
		for (int i = 0; i < countObject(); i++) {
			ItemBase item = (ItemBase) mObject[i];
			if (item != null && HitObject.isHit(item.getPosition(), item.getSize(), ally.getPosition(), ally.getSize())) {
				Item kind = item.getItem();
				switch (kind) {
				case Item_Point:
					score += item.getScore();
					// The point item's type picks the large-star slot through STAR_OF_TYPE; for
					// example, type 3 counts into index 1, which is star2.
					mStarBNum[STAR_OF_TYPE[item.getType()]]++;
					break;
				case DoubleShot:
					// Shot kinds are bit flags that add up, so a ship with the normal shot (1)
					// that picks up DoubleShot gets 1|2 = 3; Rainbow sets all four, 15.
					ally.setShot(ally.getShot() | SHOT_DOUBLE);
					break;
				case BackShot:
					ally.setShot(ally.getShot() | SHOT_BACK);
					break;
				case PowerShot:
					ally.setShot(ally.getShot() | SHOT_POWER);
					break;
				case Rainbow:
					// 全ショット
					ally.setShot(SHOT_NORMAL | SHOT_DOUBLE | SHOT_BACK | SHOT_POWER);
					break;
				case Black:
					// 通常ショットに戻る
					ally.setShot(SHOT_NORMAL);
					break;
				case Shield:
					// 上限は機体ごとの setPower が抑える
					ally.setPower(ally.getPower() + 1);
					break;
				case Speed:
					// 間隔を１フレーム縮める（機体の最大連射レベルまで）
					int speed = allyManager.getShotSpeed() - 1;
					// The new interval is kept only if it stays at or above both the minimum frame
					// count and 9 minus the ship's max speed; with max speed 7 the second floor is
					// 2, so an interval of 3 can fall to 2 but no further.
					if (speed >= AllyManager.GetShotMinFrame() && speed >= SPEED_BASE - ally.getMaxSpeed()) {
						allyManager.setShotSpeed(speed);
					}
					break;
				case Helper:
					HelperManager.getInstance(mContext).start(HELPER_TIME);
					break;
				// Any kind reaching here must be one of the seven star items, or the index falls
				// outside 0..6 and the array access throws.
				default:
					// Star_Red..Star_Black は星の順に並んでいる
					mStarSNum[kind.ordinal() - Item.Star_Red.ordinal()]++;
					break;
				}
				// Each collected item is removed at once, so it cannot be counted again on the
				// next frame.
				deleteObject(i);
			}
		}
		return score;
	}

	/**
	 * 取った小さい星の数（star1..star7）
	 * @return int[7]
	 */
	public int[] getStarSNum() {
		// Returns the live array, so the caller sees later pickups, and any change the caller
		// makes is seen here.
		return mStarSNum;
	}

	/**
	 * 取った大きい星の数（star1..star7）
	 * @return int[7]
	 */
	public int[] getStarBNum() {
		return mStarBNum;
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
