/*
 * Fires one of a pair of forward player bullets. shot_num 0 or 1 places it at the ship's left or
 * right quarter and gives a matching left or right drift, whose speed depends on the selected ally
 * id. The constructor and init do the same setup, so a bullet can be reused through init.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;

/**
 * 自機弾ダブルショット用
 */
public class AllyBullet_Double extends BulletBase {

	private Context mContext;

	/**
	 * コンストラクタ
	 * @param ally 弾を打った自機
	 */
	public AllyBullet_Double(Ally_Base ally, Context context, int shot_num) {
		
		mContext = context;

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
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/4*(shot_num*2+1) - getSize().mWidth / 2;
		mPosition.y = ally.getPosition().y;

		// 弾の移動パターンを生成
		this.calcDirection( shot_num );

		// 威力初期化
		mPower = 1;
	}

	/**
	 * 移動パターン作成
	 */
	protected void calcDirection() {

	}


	/**
	 * 移動パターン作成
	 */
	private void calcDirection( int shot_num ) {
	
		// 機体ごとの横方向の速度
		int sideSpeed = 6;
		// Ids 0 to 6 pick a drift of 6, 4, 3 or 2; any other id, such as 7, keeps the default of
		// 6.
		switch( AllyManager.getInstance(mContext).getAllySelected() ){
		
		case 0:
			sideSpeed = 6;
			break;
		case 1:
		case 4:
			sideSpeed = 4;
			break;
		case 2:
		case 3:
		case 5:
			sideSpeed = 3;
			break;
		case 6:
			sideSpeed = 2;
			break;
		}
		
		// Any shot_num other than 0 or 1 leaves mDirection as it was.
		switch( shot_num ) {
		case 0:
			mDirection.dx = -sideSpeed;
			mDirection.dy = -20;
			break;
		
		case 1:
			mDirection.dx = sideSpeed;
			mDirection.dy = -20;
			break;
		}
	}

	/**
	 * 再初期化処理
	 * @param ally
	 * @param context
	 */
	public void init(Ally_Base ally, Context context, int shot_num ) {
	
		// Re-runs the constructor's steps on an existing bullet, storing the context again for
		// calcDirection's ally lookup.
		mContext = context;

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
		mPosition.x = ally.getPosition().x + ally.getSize().mWidth/4*(shot_num*2+1) - getSize().mWidth / 2;
		mPosition.y = ally.getPosition().y;

		// 弾の移動パターンを生成
		this.calcDirection( shot_num );

		// 威力初期化
		mPower = 1;
	}
}
