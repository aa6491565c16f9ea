/*
 * Places an object above the top edge at a random x that drifts down with the background scroll
 * and turns each frame to face the ally. Its own move replaces the inherited one. It adds the
 * current scroll speed to y and then recomputes the angle in calcAngle, which draw turns into a
 * canvas rotation. Bullet frequency grows with the stage number, and power depends on the
 * nightmare flag.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class EnemyType8 extends EnemyBase {
	/*************************************
	 * 変数定義
	 *************************************/
	// コンテキスト
	private Context mContext;
	
	// スクロール
	private BackgroundScroll mScroll;
	
	// 角度計算
	private double mAngle;

	public EnemyType8(Rect screen_rect, Context context, BackgroundScroll scroll, Rect screenrect) {
		// Baseのコンストラクタ
		super(screen_rect);

		// コンテキストをセット
		mContext = context;
		
		// 画像をセットする
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(mContext.getResources(), R.drawable.enemy8n);
		}else{
			setImage(mContext.getResources(), R.drawable.enemy8);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// ランダムな位置に出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		this.mPosition.y = -getSize().mHeight;
		
		// 頻度をセット
		this.mBulletFrequency = StageManager.getInstance().getStage() + 2;

		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type8);
		
		// 倒したときのスコア
		this.mScore = 400;
		
		// スクロールをセット
		this.mScroll = scroll;
		
		// 威力をセット
		if(StageManager.getInstance().getNightMareFlag()){
			mPower = 15;
		}else{
			mPower = 4;
		}
		
		// 角度計算を初期化
		mAngle = 0;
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
			// The raw scroll speed is read again each frame, so the drift follows any change in
			// speed. With no scroll object the position stays fixed, but the angle is still
			// updated.
			mDirection.dy = mScroll.getScrollSpeed();
			this.mPosition.x += mDirection.dx;
			this.mPosition.y += mDirection.dy;
		}
		
		// 画像を回転させる
		calcAngle();
	}
	
	/**
	 * プレイヤーと敵との角度計算
	 */
	private void calcAngle() {
		
		// The angle is that of the vector from the ally to this object, in radians.
		mAngle = Math.atan2(mPosition.y - AllyManager.getInstance(mContext).getObject().getPosition().y, mPosition.x - AllyManager.getInstance(mContext).getObject().getPosition().x);
	}
	
	@Override
	public void draw(Canvas canvas) {
    	// 回転
		canvas.save();
		// Directly above the ally the vector points up, so atan2 gives -90 degrees and adding 90
		// leaves the sprite unrotated. Directly to the ally's right it turns 90 degrees.
		canvas.rotate((float)Math.toDegrees(mAngle) + 90, mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);	
		// 表示
		if (mImage != null) canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
    	canvas.restore();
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
    	// Edges that only touch count as a hit: a box at x 0 with width 10 meets one at x 10.
    	if ((_x1 + _size_x1 >= _x2) && (_x1 <= _x2 + _size_x2) && (_y1 + _size_y1 >=_y2) && (_y1 <= _y2 + _size_y2)) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
