/*
 * Fires a charged forward shot from the player ship. It picks an image for the selected ally id,
 * spawns overlapping the ship's top edge, and moves -20 in y per step. Unlike the other player
 * bullets, its power comes from the ship's getMaxPower rather than being 1. init repeats the setup
 * on an existing object.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;

/**
 * 自機弾（パワーショット）
 */
public class AllyBullet_Power extends BulletBase {

	/**
	 * コンストラクタ
	 * @param ally 弾を打った自機
	 */
	public AllyBullet_Power(Ally_Base ally, Context context) {

		// 選択済みの自機を取得
		int ally_id = AllyManager.getInstance(context).getAllySelected();

		// 画像セットアップ
		switch (ally_id) {

		// Ids 1 and 6 get separate images here, unlike the normal shots, where they share one.
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet_power);
			break;

		case 1:
			setImage(context.getResources(), R.drawable.ally_bullet_power);
			break;

		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet_power);
			break;
			
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet_power);
			break;
			
		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet_power);
			break;
			
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet_power);
			break;
			
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet_power_n);
			break;

		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet_power);
			break;
		}

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		// The bullet's bottom sits 25 below the ship's top: a ship at y 400 and a bullet 60 high
		// give y 365, with the bottom at 425.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;

		// 弾の移動パターンを生成
		calcDirection();

		// 威力初期化
		mPower = ally.getMaxPower(); 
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
			setImage(context.getResources(), R.drawable.ally_defense_bullet_power);
			break;

		case 1:
			setImage(context.getResources(), R.drawable.ally_bullet_power);
			break;

		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet_power);
			break;
			
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet_power_n);
			break;
		}

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		// Recomputed from the ship's current position and size on each reuse.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;

		// 弾の移動パターンを生成
		calcDirection();

		// 威力初期化
		mPower = ally.getMaxPower(); 
	}
}
