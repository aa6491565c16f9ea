/*
 * Fires a single forward player bullet. It picks its image from the selected ally id, spawns
 * centred on the ship's top edge, and moves -20 in y per step with power 1. init repeats the setup
 * on an existing object, so one bullet can be fired again.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;

/**
 * 自機弾（真ん中一個）
 */
public class AllyBullet_Normal extends BulletBase {

	/**
	 * コンストラクタ
	 * @param ally 弾を打った自機
	 */
	public AllyBullet_Normal(Ally_Base ally, Context context) {

		// 選択済みの自機を取得
		int ally_id = AllyManager.getInstance(context).getAllySelected();

		// 画像セットアップ
		switch (ally_id) {

		// Ids 1 and 6 share one image; an id outside 0 to 7 sets no image here.
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet);
			break;

		case 1:
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet);
			break;

		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet);
			break;
			
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet);
			break;
			
		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet);
			break;
			
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet);
			break;

		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet);
			break;
		}

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		mPosition.y = ally.getPosition().y;

		// 弾の移動パターンを生成
		calcDirection();

		// 威力初期化
		mPower = 1;
	}

	/**
	 * 移動パターン作成
	 */
	protected void calcDirection() {
		mDirection.dx = 0;
		mDirection.dy = -20;
	}

	/**
	 * 再初期化処理
	 * @param ally
	 * @param context
	 */
	public void init(Ally_Base ally, Context context) {

		// 選択済みの自機を取得
		int ally_id = AllyManager.getInstance(context).getAllySelected();

		// 画像セットアップ
		switch (ally_id) {

		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet);
			break;

		case 1:
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet);
			break;

		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet);
			break;
		}

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		mPosition.y = ally.getPosition().y;

		// 弾の移動パターンを生成
		calcDirection();

		// 威力初期化
		mPower = 1;
	}
}
