/*
 * Places an object above the top edge at a random x that moves down with the background scroll; it
 * is drawn by the inherited code without rotation. Its move replaces the inherited one and adds
 * the current scroll speed to y each frame; with no scroll object it stays still. Bullet frequency
 * is the stage number plus 2, and power is 8 in nightmare mode, otherwise 2.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

 public class EnemyType9 extends EnemyBase{

     /*************************************
	 * 変数定義
	 *************************************/
	// コンテキスト
	private Context mContext;
	
	// スクロール
	private BackgroundScroll mScroll;
	

    public EnemyType9(Rect screen_rect, Context context, BackgroundScroll scroll) {
		// Baseのコンストラクタ
		super(screen_rect);

		// コンテキストをセット
		mContext = context;
		
		// 画像をセットする
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(mContext.getResources(), R.drawable.enemy9n);
		}else{
			setImage(mContext.getResources(), R.drawable.enemy9);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// ランダムな位置に出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		this.mPosition.y = -getSize().mHeight;
		
		// 頻度をセット
		this.mBulletFrequency = StageManager.getInstance().getStage() + 2;

		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type9);
		
		// 倒したときのスコア
		this.mScore = 200;
		
		// スクロールをセット
		this.mScroll = scroll;
		
		// 威力をセット
		if(StageManager.getInstance().getNightMareFlag()){
			mPower = 8;
		}else{
			mPower = 2;
		}
	}

	@Override
	protected void calcDirection() {
		if(mScroll != null){
			// Y軸方向の相対位置を計算
			mDirection.dx = 0;
			// Scales the scroll speed by BaseActivity.re_size_width and truncates the result to an
			// int.
			mDirection.dy = (int) (mScroll.getScrollSpeed() * BaseActivity.re_size_width);
		}
	}
	
	@Override
	public void move() {

		// Y軸方向の相対位置を計算
		if(mScroll != null){
			// Reads the raw scroll speed every frame, so the drift tracks changes in speed.
			mDirection.dy = mScroll.getScrollSpeed();
			this.mPosition.x += mDirection.dx;
			this.mPosition.y += mDirection.dy;
		}
		
	}
	
/*************************************
 * メソッド定義
 *************************************/
    /**
     * ２つの矩形の当たり判定を取得する
     * 	自身の座標（x1,y1)
     *  相手の座標　(x2, y2)
     * 	自身のサイズ（size_x1, size_y1）
     *  相手のサイズ（size_x2, size_y2）
     */
    boolean hitCheckBox(int _x1, int _y1, int _x2, int _y2, int _size_x1, int _size_y1, int _size_x2, int _size_y2) {
    	// Boxes that only touch count as overlapping: a box at y 0 of height 20 meets one at y 20.
    	if ((_x1 + _size_x1 >= _x2) && (_x1 <= _x2 + _size_x2) && (_y1 + _size_y1 >=_y2) && (_y1 <= _y2 + _size_y2)) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
