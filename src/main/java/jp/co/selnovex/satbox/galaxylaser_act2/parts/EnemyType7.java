/*
 * Spawns an enemy above the top edge at a random x that falls straight down 12 pixels per frame.
 * isShot lets it fire only while its bottom edge is above the ally's top edge. The ally's position
 * is read from AllyManager at the time of each call.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyType7 extends EnemyBase {
	
	// コンテキスト
	private Context mContext;
	
	public EnemyType7(Rect screen_rect, Context context) {
		super(screen_rect);

		// コンテキストをセット
		mContext = context;
		
		// 画面サイズをセット
		mScreenRect = screen_rect;
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy7n);
		}else{
			setImage(context.getResources(), R.drawable.enemy7);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// 画面の一番上から出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		this.mPosition.y = -getSize().mHeight;
		
		// 頻度をセット
		this.mBulletFrequency = 3;
		
		//　威力をセット
		this.mPower = 3;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type7);
		
		// 頻度をセット
		this.mBulletFrequency = 5;
		
		// 倒したときのスコア
		this.mScore = 700;
	}
	
	/*************************************
	 * 相対位置を計算 
	 *************************************/
	@Override
	protected void calcDirection() {
		// Y軸方向の相対位置を計算
		mDirection.dx = 0;
		mDirection.dy = 12;
	}
	
	/******************************************
	 * 自機より上にいるときだけ弾を撃てる
	 ******************************************/
	public boolean isShot(){
		AllyManager am = AllyManager.getInstance(mContext);
		Ally_Base ab = am.getObject();
		// An enemy at y 100 with height 40 has its bottom at 140, so against an ally at y 300 it
		// may shoot; once its bottom reaches 300 it may not.
		if(mPosition.y + mSize.mHeight < ab.getPosition().y){
			return true;
		}else{
			return false;
		}
	}
}
