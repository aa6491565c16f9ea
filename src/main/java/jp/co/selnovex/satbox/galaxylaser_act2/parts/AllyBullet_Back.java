/*
 * Fires a bullet backward from the player ship. It picks its image from the selected ally id,
 * spawns centred horizontally on the ship, and moves +20 in y per step with power 1, the opposite
 * sign of the forward bullets.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;

/**
 * 自機弾(後ろ向き)
 */
public class AllyBullet_Back extends BulletBase {

	/**
	 * コンストラクタ
	 * @param ally		弾を打った自機
	 * @param context
	 */
	public AllyBullet_Back(Ally_Base ally, Context context) {

		// 選択済みの自機を取得
		int ally_id = AllyManager.getInstance(context).getAllySelected();

		// 画像セットアップ
		switch (ally_id) {

		// Ids 1 and 6 share one image; an id outside 0 to 7 sets no image here.
		case 0:
			setImage(context.getResources(), R.drawable.ally_defense_bullet_back);
			break;
			
		case 1:
		case 6:
			setImage(context.getResources(), R.drawable.ally_bullet_back);
			break;

		case 2:
			setImage(context.getResources(), R.drawable.ally_power_bullet_back);
			break;
			
		case 3:
			setImage(context.getResources(), R.drawable.ally_add1_bullet_b);
			break;

		case 4:
			setImage(context.getResources(), R.drawable.ally_add2_bullet_b);
			break;
			
		case 5:
			setImage(context.getResources(), R.drawable.ally_add3_bullet_b);
			break;
			
		case 7:
			setImage(context.getResources(), R.drawable.ally_droid_bullet_back);
			break;
		}

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		// The bullet starts one bullet height below the ship's top edge rather than at it.
		mPosition.y = ally.getPosition().y + getSize().mHeight;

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
		mDirection.dy = 20;
	}
}
