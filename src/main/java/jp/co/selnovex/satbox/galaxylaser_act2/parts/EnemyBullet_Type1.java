/*
 * An enemy shot that starts centred under the firing enemy and is aimed once, when it is built,
 * toward the ally's position at the speed from getSpeed().
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * 敵が打ってくる弾のクラス
 * 味方の位置に向けて放つ
 *
 */
public class EnemyBullet_Type1
		extends BulletBase {

	/**
	 * コンストラクタ
	 * @param context	コンテキスト
	 */
	public EnemyBullet_Type1(Ally_Base ally, EnemyBase enemy,
			Context context) {
		
		setImage(context.getResources(), R.drawable.enemy_bullet);
		mPosition.x = enemy.getPosition().x + (enemy.getSize().mWidth / 2)
				- (getSize().mWidth / 2);

		mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight;

		calcDirection( ally );
		mPower = 1;
	}
	
	/**
	 * 味方に対する処理を行う移動方向の計算
	 * @param ally	味方のクラス
	 */
	private void calcDirection( Ally_Base ally ) {

		// 味方のポジションを取得
		Position ally_position;
		if (ally == null) {
			// 味方がいない場合は原点を使う
			ally_position = new Position();
		} else {
			// 通常
			ally_position = ally.getPosition();
		}

		// This is the distance from the bullet's own top-left to the ally position, truncated to
		// int.
		int distance = (int)Math.sqrt( 
				(ally_position.x - mPosition.x) * (ally_position.x - mPosition.x)
				+ (ally_position.y - mPosition.y) * (ally_position.y - mPosition.y)
				);
		int speed = getSpeed();
		if ( distance == 0 ) {
			mDirection.dx = 0;
			mDirection.dy = speed;
		} else {
			// Example: a bullet at (100,100), an ally at (130,140) and speed 10 give distance 50,
			// so dx is 6 and dy is 8. Integer division truncates each component.
			mDirection.dx = (ally_position.x - mPosition.x) * speed / distance;
			mDirection.dy = (ally_position.y - mPosition.y) * speed / distance;
		}
	}
	
	/**
	 * 移動方向の設定
	 */
	public void calcDirection(int dir_x,int dir_y ) {
		// 移動方向の設定
		mDirection.dx = dir_x;
		// This replaces the aimed velocity outright.
		mDirection.dy = dir_y;
	}
}
