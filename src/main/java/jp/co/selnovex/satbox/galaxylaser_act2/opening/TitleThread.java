/*
 * Animates the title screen on its own thread. run() wakes every 10 ms and, while active, calls
 * update() once for each whole 17 ms that has passed, carrying any remainder forward. setViewSize
 * must run first, because it loads the five scaled images and sets the view flag that update()
 * checks. update() steps a phase counter: phase 0 slides the jet and ally images in, phase 1 fades
 * up the logo paint's alpha, and phase 2 fades up the act2 logo paint, after which only the frame
 * count advances. pauseThread clears both flags, so the animation stays frozen until setViewSize
 * is called again, and endThread recycles the images and interrupts the loop.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.util.ChangeRate;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.ResizeImage;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * タイトル画面のスレッド
 */
public class TitleThread extends Thread {

	private Context mContext;

	/**
	 * Set only by setViewSize and cleared by pauseThread; update() does nothing while it is false.
	 */
	private boolean mViewFlg;
	/**
	 * Phase 0 moves the sprites, and phases 1 and 2 fade the logos in; phase 3 matches no case, so
	 * the animation then holds still.
	 */
	private int mPhase;

	private int mFrame;

	public Rect mViewSize;
	
	public ResizeImage mImgBack;
	public ResizeImage mImgAlly;
	public ResizeImage mImgJet;
	public ResizeImage mImgLogo;
	public ResizeImage mImgAct2Logo;
	
	private Position mJetPos;
	private Position mAllyPos;

	private int mLogoAlpha;
	private int mLogoAct2Alpha;
	public Paint mLogoPaint;
	public Paint mLogoAct2Paint;
	
	public boolean mIsActive;

	/**
	 * コンストラクタ
	 */
	public TitleThread(Context context) {

		mContext = context;
		
		mViewFlg = false;
		mPhase = 0;
		mFrame = 0;
		
		// Each coordinate gains 15 per update, so both sprites reach their targets (jet 20,110;
		// ally 100,270) on update 26, e.g. -370 + 26*15 = 20.
		mJetPos = new Position( -370, -280);
		mAllyPos = new Position( -290, -120 );
		mLogoAlpha = 0;
		mLogoAct2Alpha = 0;

		// Both logos start fully transparent and become visible only in phases 1 and 2.
		mLogoPaint = new Paint();
		mLogoPaint.setAlpha(mLogoAlpha);
		
		mLogoAct2Paint = new Paint();
		mLogoAct2Paint.setAlpha(mLogoAct2Alpha);
	}

	/**
	 * 画面サイズを設定する
	 * @param view_size
	 */
	public void setViewSize(Rect view_size) {

		mViewSize = view_size;
		
		// Images are built only when null, so calling this again after a pause reuses them; after
		// endThread nulls them they are decoded again.
		Resources r = mContext.getResources();

		// サイズ拡張ツール
		if( mImgBack == null )
			mImgBack = new ResizeImage(BitmapFactory.decodeResource(r,R.drawable.title_back),0,0,
					ChangeRate.getInstance(mContext).getResize().x,ChangeRate.getInstance(mContext).getResize().y);
		if( mImgAlly == null )
			mImgAlly = new ResizeImage(BitmapFactory.decodeResource(r,R.drawable.title_ally),-260,-90,
					ChangeRate.getInstance(mContext).getResize().x,ChangeRate.getInstance(mContext).getResize().y);
		if( mImgJet == null )
			mImgJet = new ResizeImage(BitmapFactory.decodeResource(r,R.drawable.title_jet),-340,-250,
					ChangeRate.getInstance(mContext).getResize().x,ChangeRate.getInstance(mContext).getResize().y);
		if( mImgLogo == null )
			mImgLogo = new ResizeImage(BitmapFactory.decodeResource(r,R.drawable.title_logo),20,90,
					ChangeRate.getInstance(mContext).getResize().x,ChangeRate.getInstance(mContext).getResize().y);
		if( mImgAct2Logo == null )
			mImgAct2Logo = new ResizeImage(BitmapFactory.decodeResource(r,R.drawable.title_act2_logo),275,220,
					ChangeRate.getInstance(mContext).getResize().x,ChangeRate.getInstance(mContext).getResize().y);

		mViewFlg = true;
	}

	/**
	 * 画面更新
	 */
	public synchronized void update() {
		
		if( mViewFlg ) {
			
			if( mIsActive ) {

				switch( mPhase ) {
				case 0:
					
					// Jet移動
					if( mJetPos.x < 20 )
						mJetPos.x+=15;
					if( mJetPos.y < 110 )
						mJetPos.y+=15;
					mImgJet.setPos(mJetPos.x,mJetPos.y);
					
					// Ally移動
					if( mAllyPos.x < 100 )
						mAllyPos.x+=15;
					// Phase 0 ends on the ally's y alone; since all four coordinates finish on
					// update 26, the phase advances on update 27.
					if( mAllyPos.y < 270 )
						mAllyPos.y+=15;
					else
						mPhase++;
					mImgAlly.setPos(mAllyPos.x,mAllyPos.y);
					break;
					
				case 1:
					
					// Logo演出
					if(mLogoAlpha < 255)
						mLogoAlpha+=5;
					else
						mPhase++;
					mLogoPaint.setAlpha(mLogoAlpha);
					break;					

				case 2:
					
					// Logo演出
					if(mLogoAct2Alpha < 255)
						mLogoAct2Alpha+=5;
					else
						mPhase++;
					mLogoAct2Paint.setAlpha(mLogoAct2Alpha);
					break;		
				}

				// フレーム進行
				mFrame++;
			}
		}
	}

	/**
	 * フレーム進行
	 */
	@Override
	public void run() {
		
		mIsActive = true;
		
		// NextTime marks how much real time updates have already used up; SleepTime is the backlog
		// not yet used.
		long NextTime = System.currentTimeMillis();
		long SleepTime = 0;
		
		// 1フレームの間隔(ms)
		final int INTERVAL = 17;

		while (true) {
			
			try {
				// An interrupt from endThread lands here; if it arrived during update(), the
				// interrupt flag is still set, so this sleep throws at once.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// endThread で割り込まれたら終了
				return;
			}
			
			// While paused, the clock is pulled forward, so resuming does not replay the paused
			// time as a burst of updates.
			if (!mIsActive) {
				NextTime = System.currentTimeMillis();
				
				continue;
			}

			// 経過時間に応じた回数だけ更新し、端数は次回に持ち越す
			long nowTime = System.currentTimeMillis();
			SleepTime = nowTime - NextTime;

			// Example: a 40 ms backlog runs update() twice and leaves 6 ms, so NextTime becomes
			// now - 6.
			while (SleepTime >= INTERVAL) {
				
				SleepTime -= INTERVAL;
				update();
			}
			NextTime = nowTime - SleepTime;
		}
	}

	/* スレッド レジューム */
	public void resumeThread() {
		mIsActive = true;
	}

	/* スレッド 一時停止 */
	public void pauseThread() {
		mIsActive = false;
		// Because mViewFlg is cleared, resumeThread alone does not restart the animation;
		// setViewSize must set the flag again.
		mViewFlg = false;
	}

	/* スレッド停止 */
	public synchronized void endThread() {

		// 画像の後始末
		if( mImgBack != null){
			// This method and update() are both synchronized on this object, so images are never
			// recycled in the middle of an update step.
			mImgBack.recycle();
			mImgBack = null;
		}
		if( mImgAlly != null){
			mImgAlly.recycle();
			mImgAlly = null;
		}
		if( mImgJet != null){
			mImgJet.recycle();
			mImgJet = null;
		}
		if( mImgLogo != null){
			mImgLogo.recycle();
			mImgLogo = null;
		}
		if( mImgAct2Logo != null){
			mImgAct2Logo.recycle();
			mImgAct2Logo = null;
		}
		
		mIsActive = false;
		// update() also checks mIsActive, so any calls still queued in run()'s catch-up loop do
		// nothing once it is cleared.
		interrupt();
	}

	/**
	 * 2点から矩形のあたり判定
	 * @param pos1
	 * @param size1
	 * @param pos2
	 * @param size2
	 * @return
	 */
	protected boolean hitCheckBox(Position pos1, Size size1, Position pos2, Size size2) {

		// Edges are inclusive on both axes, so boxes that only touch count as a hit: pos1.x 0 with
		// width 10 against pos2.x 10 gives 10 >= 10.
		if (pos1.x + size1.mWidth >= pos2.x && pos1.x <= pos2.x + size2.mWidth) {
			if (pos1.y + size1.mHeight >= pos2.y && pos1.y <= pos2.y + size2.mHeight) {
				return true;
			}
		}
		return false;
	}
}
