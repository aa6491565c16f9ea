/*
 * Fires a rear bullet from a helper: a fixed image centred horizontally, starting at the helper's
 * vertical midpoint and moving +20 in y per step, opposite to AllyBullet_Helper, with power 1.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * ヘルパー弾(後ろ)
 */
public class AllyBullet_HelperBack extends BulletBase {

	/**
	 * @param ally 弾を打ったヘルパー
	 */
	public AllyBullet_HelperBack(HelperBase ally, Context context) {

		// 画像セットアップ
		setImage(context.getResources(), R.drawable.helperbullet_back);

		// 生成位置
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/2 - getSize().mWidth/2;
		mPosition.y = ally.getPosition().y + ally.getSize().mHeight/2;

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
