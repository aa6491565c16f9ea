/*
 * Fires a forward bullet from a helper: a fixed image centred horizontally on the helper at its
 * top edge, moving -20 in y per step with power 1.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * ヘルパー弾
 */
public class AllyBullet_Helper extends BulletBase {

	/**
	 * コンストラクタ
	 * @param ally 弾を打ったヘルパー
	 */
	public AllyBullet_Helper( HelperBase ally, Context context) {

		// 画像セットアップ
		setImage(context.getResources(), R.drawable.helperbullet);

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
}
