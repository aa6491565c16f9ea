/*
 * Spawns an enemy just above the top edge at a random x and makes it fall 6 pixels per frame while
 * steering sideways toward the ally. Each move first re-reads the ally from AllyManager in
 * calcDirection to choose dx of -3, 0 or 3. Only then does it run the inherited move, so the
 * steering follows the ally's current position.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/*************************************
 * 敵2クラス
 *************************************/
public class EnemyType2 extends EnemyBase {

	// どこを狙うかの座標
	private Position target_pos;
	
	// どこを狙うかのサイズ
	private Size target_size;
	
	// 呼び出し元のコンテキスト
	private Context m_context;
	
	/**************************************
	 * コンストラクタ 
	 **************************************/
	public EnemyType2(Rect screen_rect, Context context) {
		// Baseのコンストラクタ
		super(screen_rect);
		
		// コンテキストを取得しておく
		m_context = context;
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy2n);
		}else{
			setImage(context.getResources(), R.drawable.enemy2);
		}
					
		// 相対位置を計算
		calcDirection();
		
		// 画面内のランダムな位置に上から出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		// A negative height puts the whole sprite above the visible area, so it slides in from the
		// top.
		this.mPosition.y = -getSize().mHeight;
		
		// 威力をセット
		this.mPower = 1;
		
		// 頻度をセット
		this.mBulletFrequency = 4;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type2);
		
		//　倒したときのスコア
		this.mScore = 200;
	}

	/**************************************
	 * 位置を移動
	 **************************************/
	public void move() {
		
		// 相対位置を計算
		calcDirection();

		// Runs after calcDirection so the inherited move works with freshly computed direction
		// values.
		super.move();
	}
	
	/**************************************
	 * 相対位置を計算
	 **************************************/
	protected void calcDirection() {
		
		// 対象の位置を取得
		target_pos = AllyManager.getInstance(m_context).getObject().getPosition();
		target_size = AllyManager.getInstance(m_context).getObject().getSize();
		
		// With an ally at x 100 and width 40 the midpoint is 120 by integer division. An enemy
		// whose right edge lies between 120 and 140, or whose left edge lies between 100 and 120,
		// stops moving sideways.
		if( this.mPosition.x + this.mSize.mWidth > target_pos.x + target_size.mWidth/2 &&
				this.mPosition.x + this.mSize.mWidth < target_pos.x + target_size.mWidth	){
			mDirection.dx = 0;
		} else if( this.mPosition.x > target_pos.x &&
				this.mPosition.x < target_pos.x + target_size.mWidth/2	){
			mDirection.dx = 0;
		} else if( this.mPosition.x <  target_pos.x + target_size.mWidth/2 ){
			// An enemy left of the midpoint, say at x 50, moves right by 3; one at x 200 reaches
			// the else branch and moves left by 3.
			mDirection.dx = 3;
		} else {
			mDirection.dx = -3;
		}

		// Sideways steps are 3 pixels, so a left edge within 3 of the midpoint, such as x 118
		// against 120, counts as aligned and the enemy does not jitter across it.
		if( Math.abs( this.mPosition.x - (target_pos.x + target_size.mWidth/2) ) <= 3 ){
			mDirection.dx = 0;
		}
		
		// Y軸方向の相対位置を計算
		mDirection.dy = 6;
		
	}
}
