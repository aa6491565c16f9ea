/*
 * An enemy shot that starts centred on the firing enemy's top edge and falls straight down at 15
 * per step unless it is given another velocity.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 敵が打ってくる弾のクラス
 * 真下に向けて放つ
 *
 */
public class EnemyBullet_Type2 extends BulletBase {

	/**
	 * コンストラクタ
	 * @param context	コンテキスト
	 */
	public EnemyBullet_Type2(EnemyBase enemy, Context context) {
		
		setImage(context.getResources(), R.drawable.enemy_bullet);
		mPosition.x = enemy.getPosition().x + (enemy.getSize().mWidth / 2)
				- (getSize().mWidth / 2);
		mPosition.y = enemy.getPosition().y;
		calcDirection();
		mPower = 1;

	}



	/**
	 * 移動方向の計算
	 */
	@Override
	protected void calcDirection() {
		// 移動方向の設定
		mDirection.dx = 0;
		// Calling this again restores (0,15) over any velocity set with the two-argument overload.
		mDirection.dy = 15;
	}
	
	/**
	 * 移動方向の設定
	 */
	public void calcDirection(int dir_x,int dir_y ) {
		// 移動方向の設定
		mDirection.dx = dir_x;
		mDirection.dy = dir_y;
	}
}
