/*
 * Spawns an enemy at the bottom edge and announces it with a WARNING message 40 pixels above it
 * and a spoken warning. It stays hidden and still for 30 frames, then rises 15 pixels per frame.
 * At the top edge it stops and turns 10 degrees per frame until it is upside down. move and draw
 * share mFrame, so motion and drawing begin at the same frame count.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Voice;

public class EnemyType6 extends EnemyBase {

	// フレーム
	private int mFrame;
	
	// 画像角度
	private float mAngle;
	// 移動を始めるまでの待ちフレーム
	private static final int FRAME = 30;
	
	// コンテキスト
	private Context mContext;
	
	/*************************************
	 * コンストラクタ
	 *************************************/
	public EnemyType6(Rect screen_rect, Context context) {
		super(screen_rect);
		
		// 画面サイズをセット
		mScreenRect = screen_rect;
		
		// コンテキストをセット
		mContext = context;
		
		// 画像を設定する
		if(StageManager.getInstance().getNightMareFlag()){
			setImage(context.getResources(), R.drawable.enemy6n);
		}else{
			setImage(context.getResources(), R.drawable.enemy6);
		}
		
		// 相対位置を計算
		calcDirection();
		
		// 画面の一番下から出現させる
		this.mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
		// The top row of the sprite sits on the last screen row.
		this.mPosition.y = screen_rect.bottom - 1;
		
		//　威力をセット
		this.mPower = 1;
		
		// 敵の種類をセット
		this.setEnemyKind(EnemyKind.Type6);
		
		// 頻度をセット
		this.mBulletFrequency = 4;
		
		// 倒したときのスコア
		this.mScore = 600;
		
		//　フレームをセット
		this.mFrame = 0;
		
		// 出現時に警告メッセージを出す
		Position pos = new Position(mPosition.x, mPosition.y - 40);
		Message mes = new Message(pos, mContext, "WARNING");
		mes.setSize(24);
		// The message is handed to MessageManager and not kept here.
		MessageManager.getInstance(mContext).addObject(mes);
		VoiceManager.getInstance(mContext).speak(Voice.Warning);
		
		// 角度0°に設定する
		mAngle = 0.f;
	}
	
	/*************************************
	 * 移動
	 *************************************/
	@Override
	public void move() {
		// フレームを加算
		mFrame++;
		
		// フレーム数を超えたら移動させる
		if(mFrame > FRAME){
			super.move();
			
			// 画面外から出ないように画面外にずれていたら画面内に入れる
			if(mPosition.y < mScreenRect.top){
				mPosition.y = mScreenRect.top;
				// 上端に着いたら180°まで回転させる
				if(mAngle < 180.f){
					// Starting at 0, eighteen frames at the top edge reach exactly 180 degrees,
					// and the angle then stays there.
					mAngle += 10;
				}
			}
		}
	}
	
	/*************************************
	 * 相対位置を計算 
	 *************************************/
	@Override
	protected void calcDirection() {
		// Y軸方向の相対位置を計算
		mDirection.dx = 0;
		// A negative dy moves the sprite up, since canvas y grows downward.
		mDirection.dy = -15;
	}
	
	/******************************************
	 * 表示する
	 ******************************************/
	@Override
    public void draw(Canvas canvas) {
		if(mFrame > FRAME){
	    	// 回転
			canvas.save();
			// Rotates about the sprite's centre; save and restore keep the rotation from affecting
			// anything drawn afterwards.
			canvas.rotate(mAngle, mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);

			// 表示
			super.draw(canvas);
			
			canvas.restore();
		}
	}
}
