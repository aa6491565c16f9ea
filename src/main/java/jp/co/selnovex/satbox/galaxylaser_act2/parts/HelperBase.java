/*
 * Runs a timed helper craft that rises from below the screen, docks beside the allied ship held by
 * AllyManager, and fires alongside it until its time runs out. set() starts the deadline mTime,
 * and isLife, draw, calcDirection and shot all compare it with the current clock. While more than
 * a second remains, shot() adds a front and a rear bullet through AllyBulletManager on every
 * seventh call.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;

public class HelperBase extends BaseObject{

	/** コンテキスト */
	private Context mContext;
	/** フレーム数 */
	private int mFrame;
	/** アルファ値 */
	private int mAlpha;
	/** 表示時間 */
	private long mTime;
	/** アルファ増減フラグ */
	private boolean mAlphaFlg;
	/** ペイント */
	private Paint mPaint;
	/** 画面サイズ */
	private Rect mScreenRect;
	/** 親機タイプ */
	private int mType;
	/** 親機目標X座標 */
	private int mTargetPosX;

	/** X同期フラグ */
	private boolean mSyncX;
	/** Y同期フラグ */
	private boolean mSyncY;

	/** タイプ:左 */
	private static final int TYPE_LEFT = 0;
	/** タイプ:右 */
	private static final int TYPE_RIGHT = 1;

	/** 弾発射インターバル**/
	private static final int SHOT_INTERVAL = 6;
	/** アルファ値:最大**/
	private static final int ALPHA_MAX = 255;
	/** アルファ値:最小**/
	private static final int ALPHA_MIN = 0;

	/** コンストラクタ */
	public HelperBase(Context context, Rect screen_rect, int type) {

		//コンテキスト
		mContext = context;

		//リソース
		Resources res = mContext.getResources();

		//画像等設定
		setImage(res, R.drawable.allyhelper);

		//フレーム数
		mFrame = 0;
		// A zero deadline has already passed, so isLife is false and draw shows nothing until
		// set() is called.
		mTime = 0;

		//アルファ値
		mAlpha = ALPHA_MIN;
		//ペイントオブジェクト設定
		mPaint = new Paint();
		// Starts fully transparent so that the first draws fade the helper in.
		mPaint.setAlpha(mAlpha);
		//アルファ増減
		mAlphaFlg = false;

		//画面サイズ
		mScreenRect = screen_rect;

		//表示位置
		mPosition.y = mScreenRect.bottom + mSize.mHeight;
		
		//移動量
		mDirection.dx = 0;
		mDirection.dy = 0;

		//親機タイプ
		mType = type;
		// The left type docks one helper width to the left of the parent, and the right type docks
		// at the parent's width to its right; any other type keeps an offset of 0.
		switch(mType){
		case TYPE_LEFT:
			mPosition.x = 0;
			mTargetPosX = -mSize.mWidth;
			break;
		case TYPE_RIGHT:
			mPosition.x = mScreenRect.right - mSize.mWidth;
			// AllyManager must already hold its ship when this helper is built.
			mTargetPosX = AllyManager.getInstance(mContext).getObject().getSize().mWidth;
			break;
		}

		//同期
		mSyncX = false;
		mSyncY = false;

	}
	
	/** 弾発射 */
	public void shot(){

		//表示制限時間内か
		if(mTime - System.currentTimeMillis() >= 1000){
			//フレーム数加算
			mFrame++;
			//表示時間内か
			if(mTime >= System.currentTimeMillis()){
				//制限フレーム数以上か
				if(mFrame > SHOT_INTERVAL){
					//弾追加
					AllyBulletManager.getInstance(mContext).addHelperBullet(this);
					//弾追加(後ろ側)
					AllyBulletManager.getInstance(mContext).addHelperBulletBack(this);
					//フレーム数リセット
					mFrame = 0;
				}
			}
		}

	}

	/* (非 Javadoc)
	 * 移動
	 */
	public void move(){
		calcDirection();
		super.move();
	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {

		//残り時間が少ない場合は下へ移動
		if(mTime - System.currentTimeMillis() < 1000){
			// When under one second remains, the sync flags are cleared so that draw uses this
			// object's own position, and the helper drops by 20 per frame.
			mSyncX = false;
			mSyncY = false;
			mDirection.dx = 0;
			mDirection.dy = 20;
		}
		else {

			//移動量リセット
			mDirection.dx = 0;
			mDirection.dy = 0;

			//親機
			Ally_Base ab = AllyManager.getInstance(mContext).getObject();

			//X座標
			if(mPosition.x > ab.getPosition().x + mTargetPosX){
				// For example, if the parent is at x 100 and a left helper is 32 wide, the target
				// is 68, so a helper at 0 moves +15 per frame.
				mDirection.dx = -15;
			}
			else if(mPosition.x < ab.getPosition().x + mTargetPosX){
				mDirection.dx = 15;
			}

			//Y座標
			if(mPosition.y > ab.getPosition().y){
				mDirection.dy = -20;
			}
			else if(mPosition.y < ab.getPosition().y){
				mDirection.dy = 20;
			}

			//親機と同期してるか
			if(Math.abs(mPosition.x - (ab.getPosition().x + mTargetPosX)) <= 15){
				// Within 15 px the helper snaps onto its target and sets the sync flag, which only
				// the last-second branch clears.
				mPosition.x = ab.getPosition().x + mTargetPosX;
				mDirection.dx = 0;
				mSyncX = true;
			}
			if(Math.abs(mPosition.y - ab.getPosition().y) <= 15){
				mPosition.y = ab.getPosition().y;
				mDirection.dy = 0;
				mSyncY = true;
			}

		}

	}

	/* (非 Javadoc)
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas) {
		//表示制限時間内か
		if(mTime >= System.currentTimeMillis()){
			//消える寸前ならば
			if(mTime - System.currentTimeMillis() < 640){
				//アルファ値減少
				mAlphaFlg = true;
			}
			//まだ普通に表示可能
			if(!mAlphaFlg){
				//アルファ値加算
				mAlpha += 30;
				// Alpha fades in by 30 per draw and is clamped, so it goes from 0 to 255 on the
				// ninth draw.
				if(mAlpha > ALPHA_MAX){
					mAlpha = ALPHA_MAX;
				}
			}
			//時間制限で消える
			else {
				//アルファ値減少
				mAlpha -= 20;
				// Once under 640 ms remain, the latch is set and alpha falls by 20 per draw,
				// reaching 0 from 255 in 13 draws; only set() clears the latch.
				if(mAlpha < ALPHA_MIN){
					mAlpha = ALPHA_MIN;
				}
			}
			mPaint.setAlpha(mAlpha);
			//同期後は親機の位置を基準に描画
			if(mSyncX && mSyncY){
				// When docked on both axes, the helper is drawn at AllyManager's reported position
				// plus the offset, rather than at its own mPosition.
				canvas.drawBitmap(mImage,
						AllyManager.getInstance(mContext).getPosition().x + mTargetPosX,
						AllyManager.getInstance(mContext).getPosition().y,
						mPaint);
			}else{
				canvas.drawBitmap(mImage, mPosition.x, mPosition.y, mPaint);
			}
		}
	}

	/**
	 * 時間設定
	 * @param time 表示時間
	 */
	public void set(long time){
		// Sets the deadline relative to now and clears the frame count and the fade latch; alpha
		// and the sync flags keep their values.
		mTime = System.currentTimeMillis() + time;
		mFrame = 0;
		mAlphaFlg = false;
	}

	/**
	 * 存在しているか
	 * @return 存在してればtrue
	 */
	public boolean isLife(){
		// Returns true only strictly before the deadline, while draw still shows the helper at the
		// exact deadline millisecond.
		if(mTime > System.currentTimeMillis()){
			return true;
		}
		return false;
	}

}
