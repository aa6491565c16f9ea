/*
 * Runs one stage of a vertical shooter on a SurfaceView. When the surface is created, the chosen
 * player craft is built from the stored stats, placed on screen, and announced to the listeners.
 * Music then starts and a drawing thread runs onDraw until release nulls mThread. Each pass of
 * onDraw randomly spawns enemies, cannons and item boxes through the managers from getInstance. It
 * then moves, collides and draws every layer and sends score, shield and stage number to the
 * listeners. After the stage length it starts a boss fight, whose defeat calls defeatBoss and arms
 * the timed exit demo run by endMove. Touch events arrive on the UI thread and share the state
 * flags with the drawing thread.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.event.BossDefeatListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ClearListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.GameOverListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.GameStartListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.MusicListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.PauseListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ScoreListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ShieldListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.StageNumberListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ViewReleaseListener;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CanonManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.HelperManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add3;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Droid;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Nightmare;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BackgroundScroll;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss3;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss4;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss5;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyBoss6;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType3;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType4;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType5;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType6;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType7;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType8;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.EnemyType9;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBox1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ItemBox2;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.FPSManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.GalaxyLaserACT2App;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Voice;

/**
 * このクラスは自機がステージ上を動き回ったり、敵を倒したりするための動きを行います。<br>
 * また、時間の経過を受けて、特定の状態になった場合に処理を行う機能を持っています。
 */
public class StageView extends SurfaceView implements SurfaceHolder.Callback, BossDefeatListener{
	/**
	 * FPSを設定します。
	 */
	public static final int FPS = 30;
	/**
	 * 現在のステージ
	 */
	private int mStage;
	/**
	 * 敵キャラなどの乱数取得用オブジェクト
	 */
	private Random mRandom;
	/**
	 * SurfaceHolder
	 */
	private SurfaceHolder mHolder;
	/**
	 * Context
	 */
	private Context mContext;
	/**
	 * フレーム
	 */
	private int mFrame;
	/**
	 * 背景スクロール
	 */
	private BackgroundScroll mBackgroundScroll;
	/**
	 * クリアーデモ開始時の自機位置
	 */
	private Position mPos;

	/**
	 * 自機のマネージャ
	 */
	private AllyManager mAllyManager;
	/**
	 * 補助機のマネージャ
	 */
	private HelperManager mHelperManager;
	/**
	 * 敵のマネージャ
	 */
	private EnemyManager mEnemyManager;
	/**
	 * 回転砲のマネージャ
	 */
	private CanonManager mCanonManager;
	/**
	 * アイテムのマネージャ
	 */
	private ItemManager mItemManager;
	/**
	 * 自弾のマネージャ
	 */
	private AllyBulletManager mAllyBulletManager;
	/**
	 * アイテムボックスのマネージャ
	 */
	private ItemBoxManager mItemBoxManager;
	/**
	 * 爆発のマネージャ
	 */
	private ExplodeManager mExplodeManager;
	/**
	 * メッセージのマネージャ
	 */
	private MessageManager mMessageManager;

	/**
	 * ポーズリスナー
	 */
	private PauseListener mPauseListener;
	/**
	 * シールド変更リスナー
	 */
	private ShieldListener mShieldListener;
	/**
	 * スコア変更リスナー
	 */
	private ScoreListener mScoreListener;
	/**
	 * 得点
	 */
	private int mGainScore;
	/**
	 * ステージ番号変更リスナー
	 */
	private StageNumberListener mStageNumberListener;
	/**
	 * 音楽再生リスナー
	 */
	private MusicListener mMusicListener;
	/**
	 * ゲームオーバーリスナー
	 */
	private GameOverListener mGameOverListener;
	/**
	 * クリアーリスナー
	 */
	private ClearListener mClearListener;
	/**
	 * ビュー解放リスナー
	 */
	private ViewReleaseListener mViewReleaseListener;
	/**
	 * ゲームスタートリスナー
	 */
	private GameStartListener mGameStartListener;
	/**
	 * 設定情報マネージャ
	 */
	private PreferencesManager mPreferenceManager;
	/**
	 * Rectangle
	 */
	private Rect mScreenRect;
	/**
	 * Resources
	 */
	private Resources mResources;
	/**
	 * Thread
	 */
	private volatile Thread mThread;
	/**
	 * ボス戦へ移行フラグ
	 */
	private boolean mBossBattle;
	/**
	 * ボスをステージに呼び出したことを示すフラグ
	 */
	private boolean mBossAppear;
	/**
	 * ナイトメアモードかどうか
	 */
	private boolean mNightMareFlag;
	/**
	 * ステージクリアフラグ
	 */
	private boolean mClear;
	/**
	 * クリアーデモフラグ
	 */
	private boolean mClearDemo;
	/**
	 * リスナー切替フラグ
	 */
	private boolean mListenerSwitch;
	/**
	 * デモの状態
	 */
	private int mDemoState;

	/**
	 * 自機の弾速
	 */
	private int mShotSpeed;

	/**
	 * 弾速反転済みフラグ
	 */
	private boolean mShotSpeedInverted;

	/**
	 * クリアー音声フラグ
	 */
	private boolean mVoiceFlg;

	/**
	 * ポーズフラグ
	 */
	private boolean mPause;

	/**
	 * クリアーデモ開始時間を表す
	 */
	private long mSysTime;

	/**
	 * 音声開始タイミングを表す
	 */
	private long mVoiceTime;

	/**
	 * クリア時間計算をする際の現在時間を表す
	 */
	private long mAddTime;

	/**
	 * クリアー音声開始フラグ
	 */
	private boolean mCntStart;

	/**
	 * 初期表示のキャラの選択フラグ
	 */
	private boolean mCharSele;

	/**
	 * キャラクター選択
	 */
	private int mAllySelected;

	/**
	 * キャラクターの攻撃力
	 */
	private int mShotPower;

	/**
	 * キャラクターのショット
	 */
	private int mShot;

	/**
	 * キャラクターのシールド力
	 */
	private int mShield;

	/**
	 * キャラクターのステータス
	 */
	private int mStatus;

	/**
	 *
	 * Constructor
	 * @param context
	 */
	public StageView(Context context) {
		super(context);
		// mContext must be set before initialize, which reads the resources and fetches every
		// manager through it.
		mContext = context;
		initialize();
	}
	/**
	 *
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public StageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize();
	}

	/**
	 * 引数で設定された値をナイトメアモードフラグに設定します。
	 * @param nightMareFlag
	 */
	public void setNightMareFlag(boolean nightMareFlag) {
		mNightMareFlag = nightMareFlag;
		// StageManager receives the flag first and then the adjusted stage number.
		StageManager.getInstance().setNightMareFlag(mNightMareFlag);

		// Nightmare stages are numbered 7 to 12 internally: with stage 3, turning the flag on
		// makes mStage 9, and getStage subtracts 6 again. Each call with true adds 6 again, and a
		// later setStage replaces the shifted value, so the order of these calls matters.
		if(mNightMareFlag == true) mStage += 6;
		StageManager.getInstance().setStage(mStage);
	}
	/**
	 * 各変数初期化
	 */
	private void initialize(){
		// Registering for surface callbacks lets surfaceCreated and surfaceDestroyed start and
		// stop the drawing thread; focus is requested so the view gets input.
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		mResources = mContext.getResources();

		mAllyManager = AllyManager.getInstance(mContext);
		mHelperManager = HelperManager.getInstance(mContext);
		mEnemyManager = EnemyManager.getInstance(mContext);
		mCanonManager = CanonManager.getInstance(mContext);
		mAllyBulletManager = AllyBulletManager.getInstance(mContext);
		mItemBoxManager = ItemBoxManager.getInstance(mContext);
		mItemManager = ItemManager.getInstance(mContext);
		mExplodeManager = ExplodeManager.getInstance(mContext);
		mMessageManager = MessageManager.getInstance(mContext);
		mPreferenceManager = PreferencesManager.getInstance(mContext);
		mBackgroundScroll = null;
		mRandom = Random.getInstance();

		// These two managers are fetched only so they are created now; the returned objects are
		// not kept.
		EffectSoundManager.getInstance(mContext);
		VoiceManager.getInstance(mContext);

		mPauseListener = null;
		mShieldListener = null;
		mScoreListener = null;
		mGainScore = 0;
		mStageNumberListener = null;
		mMusicListener = null;
		mGameOverListener = null;
		mClearListener = null;
		mViewReleaseListener = null;
		mGameStartListener = null;

		mThread = null;
		mFrame = 0;
		mStage = 1;
		// The random source is seeded from the clock so spawn patterns differ between runs;
		// setStage and defeatBoss reseed it.
		mRandom.setSeed(System.currentTimeMillis());
		mBossBattle = false;
		mBossAppear = false;
		mScreenRect = null;
		// onDraw and onTouchEvent read this game-over flag on every pass, so it must start
		// cleared.
		StageManager.getInstance().setGameOverFlag(false);
		VoiceManager.getInstance(mContext).speak(Voice.GameStart);

		mPos = new Position();
		mCntStart = false;
		mDemoState = 0;
		mClearDemo = false;
		mClear = false;
		StageManager.getInstance().setClearFlag(false);
		// With mCharSele true, surfaceCreated uses the default path: the shot comes from mShot and
		// the power from mShield, and the status is fixed.
		mCharSele = true;
		mListenerSwitch = false;
		// The starting shot speed comes from AllyManager; SetShotSpeed may replace it before
		// surfaceCreated.
		mShotSpeed = AllyManager.GetShotMinFrame();

		mVoiceFlg = false;

		mPause = false;
	}

	/**
	 * 自機の種類を設定します。
	 * @param allySelected
	 */
	public void setAllySelected(int allySelected) {
		if(mAllyManager != null){
			// mAllySelected is read again in surfaceCreated, which maps the values 0 to 7 to the
			// eight craft classes.
			mAllySelected = allySelected;
			mAllyManager.setAllySelected(allySelected);
		}
	}
	/**
	 * ステージを設定します。
	 * @param stage
	 */
	public void setStage(int stage) {
		// No nightmare offset is added here, so calling this after setNightMareFlag replaces the
		// shifted number with the plain one.
		mStage = stage;
		StageManager.getInstance().setStage(mStage);
		mRandom.setSeed(System.currentTimeMillis());
	}
	/**
	 *
	 * @param holder
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The values 0 to 7 of mAllySelected choose the craft class, and everything below uses the
		// object built here.
		Ally_Base ally = null;
		mHolder = holder;
		switch(mAllySelected) {
			case 0: ally = new Ally_Defense(mContext); break;
			case 1: ally = new Ally_Normal(mContext); break;
			case 2: ally = new Ally_Power(mContext); break;
			case 3: ally = new Ally_Add1(mContext); break;
			case 4: ally = new Ally_Add2(mContext); break;
			case 5: ally = new Ally_Add3(mContext); break;
			case 6: ally = new Ally_Nightmare(mContext); break;
			case 7: ally = new Ally_Droid(mContext); break;
		}

		//所持ステータス
		int status = 9;

		//初期表示のキャラがいじられていた場合
		if(mCharSele != true){
			//所持ステータス
			ally.setPower(mShotPower);
			// On the custom path, power comes from mShotPower, and the status word further down
			// comes from mStatus.
			ally.setShot(mShot);

		//初期状態
		}else{
			//所持ステータス
			ally.setShot(mShot);
			// On the default path, the shield value is passed in as the craft's power.
			ally.setPower(mShield);
			// Shot speed is stored inverted here, so 3 becomes 9 - 3 = 6. Only the first surface
			// creation inverts it; a recreation keeps the inverted value.
			if(mShotSpeedInverted != true) mShotSpeed = 9 - mShotSpeed;
			mShotSpeedInverted = true;
			// status 9 is 1|8: the stopped image with the shield shown, using the bit layout
			// listed in onTouchEvent.
			ally.setAllyState(mResources, status);
		}

		//ナイトメアモード
		if(mNightMareFlag == true){
			//ステータス
			status |= 0x10;
			// The nightmare bit is ORed in, so a custom status of 1 becomes 0x11 (17) and the
			// default 9 becomes 0x19 (25). Because OR is repeatable, a recreated surface leaves
			// mStatus unchanged.
			mStatus |= 0x10;
		}
		//初期表示のキャラがいじられていた場合
		if(mCharSele != true){
			// On the default path setAllyState runs a second time, now with the nightmare bit if
			// it applies.
			ally.setAllyState(mResources, mStatus);
		}else{
			ally.setAllyState(mResources, status);
		}
		//初期位置（横中央、画面下寄り）
		Position pos = new Position((getWidth() - ally.getSize().mWidth)/2, getHeight() * 3/4);
		//位置設定
		ally.setPosition(pos);
		//追加
		mAllyManager.addObject(ally);

		// The shield listener gets the manager's shield and shot speed before setShotSpeed runs
		// below. On the custom path, mShield is pushed into the manager first.
		if(mShieldListener != null){
			//初期表示のキャラがいじられていた場合
			if(mCharSele != true){
				//所持ステータス
				mAllyManager.setShield(mShield);
			}
			mShieldListener.setShield(mAllyManager.getShield(), mAllyManager.getShotSpeed());
		}

		//所持ステータス
		mAllyManager.setShotSpeed(mShotSpeed);

		// The display starts at 0; later passes send only the gain since the previous frame,
		// through modifyScore.
		if(mScoreListener != null){
			mScoreListener.setScore(0);
		}

		if(mStageNumberListener != null){
			mStageNumberListener.setStageNumber(mStage);
		}
		// Music, the ready notice and the drawing thread follow in this order; start also resumes
		// any suspended music.
		playMusic();
		if(mGameStartListener != null){
			mGameStartListener.ready();
		}
		start();
	}

	/**
	 *
	 * @param holder
	 * @param format
	 * @param width
	 * @param height
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder, int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	/**
	 *
	 * @param holder
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// release nulls mThread, so the drawing loop ends after its current pass; waiting for it
		// keeps that pass off the destroyed surface. surfaceCreated starts a new thread.
		Thread thread = mThread;
		release();
		if(thread != null){
			try{
				// The UI thread waits here until the current drawing pass finishes; an interrupt
				// is only logged.
				thread.join();
			}catch(InterruptedException ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * クリアー後の自機の退場演出を行います。<br>
	 * 状態0で画面下部中央へ移動し、状態1で上方へ抜けたらクリアーを通知します。
	 */
	private void endMove(){
		// onDraw calls this on each pass while mClearDemo is set. After the clear listener has
		// fired, mListenerSwitch keeps it from doing anything more.
		if(mListenerSwitch == false){
			// The position is read from the manager on every pass, so each step starts where the
			// previous pass left the craft.
			double dwPosX = AllyManager.getInstance(mContext).getPosition().x;
			double dwPosY = AllyManager.getInstance(mContext).getPosition().y;
			Position Pos = new Position();
			boolean bCheck = false;
			switch(mDemoState){
			case 0:
					double dwTexFW = AllyManager.getInstance(mContext).getSize().mWidth/2.0;
					// The goal puts the craft's left edge so the craft is centred, 200 pixels
					// above the bottom. Example: view width 480 and craft width 64 give x = 240 -
					// 32 = 208.
					double dwGoalPosX = (getWidth()/2.0) - dwTexFW;
					double dwGoalPosY = getHeight() - 200.0;

					double dwVecX = dwGoalPosX - dwPosX;
					double dwVecY = dwGoalPosY - dwPosY;

					double dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
					// Already at the goal: no step, and both axes count as reached below.
					if(dwLen == 0) dwLen = 1;
					// After normalising, the step is 10 times the x unit component and 20 times
					// the y one, so vertical travel is faster. Example: vector (30,40) has length
					// 50, unit (0.6,0.8), step (6,16).
					dwVecX /= dwLen;
					dwVecY /= dwLen;

					dwPosX += dwVecX * 10;
					dwPosY += dwVecY * 20;

					Pos.x = (int)dwPosX;
					Pos.y = (int)dwPosY;

					// mPos holds the position where the demo started, so the side the craft
					// started on decides which crossing counts as reaching the goal; a crossing
					// snaps the axis to the goal.
					if(mPos.x > dwGoalPosX){
						if(Pos.x <= (int)dwGoalPosX) {
							Pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}else{
						if(Pos.x >= (int)dwGoalPosX) {
							Pos.x = (int)dwGoalPosX;
							bCheck = true;
						}
					}

					// State 1 begins only when both axes reach the goal in the same pass; bCheck
					// carries the x result into this check.
					if(mPos.y > dwGoalPosY){
						if(Pos.y <= (int)dwGoalPosY) {
							Pos.y = (int)dwGoalPosY;
							if(bCheck == true) {
								mDemoState = 1;
								// The craft is flagged with setInjection(true) as the exit run
								// begins.
								AllyManager.getInstance(mContext).getObject().setInjection(true);
							}
						}
					}else{
						if(Pos.y >= (int)dwGoalPosY) {
							Pos.y = (int)dwGoalPosY;
							if(bCheck == true) {
								mDemoState = 1;
								AllyManager.getInstance(mContext).getObject().setInjection(true);
							}
						}
					}
					mAllyManager.move(Pos);
				break;

			case 1:
					// Once y is at or below -400, well past the top edge, the clear listener fires
					// a single time and is dropped. This needs a clear listener to have been set.
					Pos.x = (int)dwPosX;
					Pos.y += (int)dwPosY - 50;
					mAllyManager.move(Pos);
					if(Pos.y <= -400){
						mClearListener.Clear();
						mClearListener = null;
						mListenerSwitch = true;
					}
				break;
			}
		}
	}

	/**
	 * 画面の描画を行います。
	 */
	private void onDraw(){
		// This runs on the thread from start; FPSManager paces each pass to FPS frames per second
		// with startFrame and sleep.
		FPSManager fps = new FPSManager(FPS);
		// beforeShield and beforeSpeed hold the last values sent to the shield listener, so it
		// hears only of changes. Because beforeSpeed starts at 9, the first pass reports any speed
		// other than 9.
		int beforeShield = 0;
		if(mAllyManager != null){
			beforeShield = mAllyManager.getShield();
		}
		int beforeSpeed = 0;
		if(mAllyManager != null){
			beforeSpeed = 9;
			mAllyManager.setShotSpeed(mShotSpeed);
		}

		GalaxyLaserACT2App app;

		// The loop ends once release sets mThread to null; the field is volatile, so this thread
		// sees the change.
		while(mThread != null){
			app = (GalaxyLaserACT2App)mContext.getApplicationContext();

			// The application object is fetched on every pass for its gameover_flg. While paused
			// or over, the frame body is skipped, but modifyPause still runs.
			if(mPause != true && app.gameover_flg != true){
				fps.startFrame(System.currentTimeMillis());

				Canvas canvas = mHolder.lockCanvas();
				// A null canvas means there is no surface to draw on, so the thread returns and
				// the loop ends.
				if(canvas == null) return;

				// The screen rectangle is taken from the first canvas and kept; spawns, deletions
				// and the background all use it.
				if(mScreenRect == null){
					mScreenRect = new Rect(0,0,canvas.getWidth(),canvas.getHeight());
				}

				// defeatBoss arms this countdown. mAddTime takes the clock on each pass; the
				// Destroy voice plays once after about 1 s. After about 5 s the exit demo starts
				// and records the start position in mPos.
				if(mCntStart == true){

					if((mVoiceTime <= mAddTime) && (mVoiceFlg != true)){
						//音声再生
						VoiceManager.getInstance(mContext).speak(Voice.Destroy);
						mVoiceFlg = true;
					}

					if(mSysTime <= mAddTime){
						mClearDemo = true;
						mPos.x = AllyManager.getInstance(mContext).getPosition().x;
						mPos.y = AllyManager.getInstance(mContext).getPosition().y;
						mCntStart = false;
					}else{
						mAddTime = System.currentTimeMillis();
					}
				}

				//クリアーデモ中
				if(mClearDemo == true){
					endMove();
				}

				// This gives the stage's place within its set of six, 0 to 5; nightmare stage 9
				// gives 2.
				int stage = (mStage -1) % 6;
				// An ordinary enemy spawns when a roll in 0..71 falls below stage+2: 2/72 per pass
				// at index 0, up to 7/72 at index 5.
				int enemy_encount = mRandom.nextInt(72);

				//ボスが出現しておらず、クリアではなく、マネージャーが設定されている場合
		     	if(mBossBattle == false && enemy_encount < (stage + 2) && mClear != true && mEnemyManager != null && mAllyManager != null && mAllyManager.getObject() != null){
		     		EnemyBase enemy = null;
		     		int random = 0;

		     		// Later stages draw from more kinds: 3 kinds at indexes 0 and 1, then 4, 5, 6
		     		// and 7 kinds at indexes 2 to 5. The case numbers do not follow the Type
		     		// numbers: 3 is Type5 and 5 is Type4. Type3 also receives the player craft
		     		// object.
		     		if(stage <= 0) random = mRandom.nextInt(3);
		     		else if(stage <= 1) random = mRandom.nextInt(3);
		     		else if(stage <= 2) random = mRandom.nextInt(4);
		     		else if(stage <= 3) random = mRandom.nextInt(5);
		     		else if(stage <= 4) random = mRandom.nextInt(6);
		     		else if(stage <= 5) random = mRandom.nextInt(7);

		     		switch (random) {
						case 0:  enemy = new EnemyType1(mScreenRect,mContext);
								 break;
						case 1:  enemy = new EnemyType2(mScreenRect,mContext);
								 break;
						case 2:  enemy = new EnemyType3(mScreenRect,mContext, mAllyManager.getObject());
								 break;
						case 3:  enemy = new EnemyType5(mScreenRect,mContext);
								 break;
						case 4:  enemy = new EnemyType6(mScreenRect,mContext);
								 break;
						case 5:  enemy = new EnemyType4(mScreenRect,mContext);
								 break;
						case 6:  enemy = new EnemyType7(mScreenRect,mContext);
								 break;
					}

		     		// A Type8 or Type9 that overlaps an item box is released and dropped; the
		     		// cannon spawns below use the same check.
		     		if(enemy != null && (EnemyKind.Type8 == enemy.getEnemyKind() || EnemyKind.Type9 == enemy.getEnemyKind())
		     				&& mItemBoxManager.isOverlappedItemBox(enemy)){
		     			enemy.release();
		     			enemy = null;
		     		}

		     		//エラーチェック
		     		if(enemy != null){
		     			// Each spawned enemy's bullet frequency is raised by 1 before it joins the
		     			// manager.
		     			enemy.setBulletFrequency(enemy.getBulletFrequency() + 1);
		     			mEnemyManager.addObject(enemy);
		     		}
		     	}

		     	// Cannons use a separate roll in 0..119 that must fall below stage+1: 1/120 per
		     	// pass at index 0, up to 6/120 at index 5.
		     	enemy_encount = mRandom.nextInt(120);

		   //ボスが出現しておらず、クリアではなく、マネージャーが設定されている場合
				if(mBossBattle == false && enemy_encount < (stage + 1) && mClear != true && mCanonManager != null && mAllyManager != null && mAllyManager.getObject() != null){
					EnemyBase canon = null;
					int random = mRandom.nextInt(2);

					switch (random) {
					// Cannons receive the background scroll, which is still null during the first
					// pass because it is created further down.
					case 0:  canon = new EnemyType8(mScreenRect,mContext, mBackgroundScroll,mScreenRect);
							 break;
					case 1:  canon = new EnemyType9(mScreenRect,mContext, mBackgroundScroll);
							 break;
					}

					if(canon != null && (EnemyKind.Type8 == canon.getEnemyKind() || EnemyKind.Type9 == canon.getEnemyKind())
		     				&& mCanonManager.isOverlappedEnemyBase(canon)){
						canon.release();
						canon = null;
		     		}

		     		//エラーチェック
		     		if(canon != null){
		     			canon.setBulletFrequency(canon.getBulletFrequency() + 1);
		     			mCanonManager.addObject(canon);
		     		}
		       	}

				EnemyBase enemy = null;

			//ゲームオーバーでもなく、クリアーでもない場合
		        if(StageManager.getInstance().getGameOverFlag() != true && mClear != true){
		        	if(mBossBattle == true && mBossAppear == false){
		        		mBossAppear = true;

		        		mBackgroundScroll.setScrollSpeed(0);

		        		// Index 0 gets EnemyBoss2 and index 1 gets EnemyBoss1. Every branch
		        		// registers this view for defeatBoss and starts the looping boss track.
		        		switch ((mStage-1) % 6) {
		        			case 0:  enemy = new EnemyBoss2(mScreenRect,mContext);
		        					 enemy.setBossDefeatListener(this);
		                			 if(mMusicListener != null){
		                				 mMusicListener.playMusic(R.raw.boss, true);
		                			 }
		                			 break;

		        			case 1:  enemy = new EnemyBoss1(mScreenRect,mContext);
		        					 enemy.setBossDefeatListener(this);
		        					 if(mMusicListener != null){
		        						 mMusicListener.playMusic(R.raw.boss, true);
		        					 }
		             				 break;

		        			case 2:  enemy = new EnemyBoss3(mScreenRect,mContext);
		        					enemy.setBossDefeatListener(this);
		        					if(mMusicListener != null){
		        						mMusicListener.playMusic(R.raw.boss, true);
		        					}
		             				 break;

		        			case 3:  enemy = new EnemyBoss5(mScreenRect,mContext);
		        					 enemy.setBossDefeatListener(this);
		        					 if(mMusicListener != null){
		                   				  mMusicListener.playMusic(R.raw.boss, true);
		                   			  }
		     		                 break;

		        			case 4: enemy = new EnemyBoss4(mScreenRect,mContext);
       								enemy.setBossDefeatListener(this);
       								if(mMusicListener != null){
       									mMusicListener.playMusic(R.raw.boss, true);
       								}
            		                break;

		        			case 5: enemy = new EnemyBoss6(mScreenRect,mContext);
      								enemy.setBossDefeatListener(this);
      								if(mMusicListener != null){
      									mMusicListener.playMusic(R.raw.boss, true);
      								}
           		                	break;

     		                // Only a stage of 0 or less reaches this: Java keeps the sign of the
     		                // remainder, so stage 0 gives (0-1)%6 = -1.
     		                default: enemy = new EnemyBoss1(mScreenRect,mContext);
     		                		 enemy.setBossDefeatListener(this);
     		                		 if(mMusicListener != null){
     		                			 mMusicListener.playMusic(R.raw.boss, true);
     		                		 }
     		                		 break;
		        		}

		                if(enemy != null){
		                	 mEnemyManager.addObject(enemy);
		                }
		        	}
		        }

		        //スクリーンがない場合
		        if(mHelperManager.isScreenRect() != true){
		        	mHelperManager.setScreenRect(mScreenRect);
		        }

		        //バックグラウンドが初期化されていない場合
		        if(mBackgroundScroll == null && mScreenRect != null){
		        	mBackgroundScroll = new BackgroundScroll(mContext,mScreenRect);
		        }
		        //バックグラウンドが設定されている場合
		        if(mBackgroundScroll != null){
		        	moveBackground();
			        mBackgroundScroll.draw(canvas);
		        }
		        //各オブジェクトの移動と描画
		        moveCanon();
		        mCanonManager.onDraw(canvas);

		        //以下同じ
		        moveEnemy();
		        mEnemyManager.onDraw(canvas);

		        moveItemBox();
		        mItemBoxManager.onDraw(canvas);

		        addAllyBullet();
		        mAllyManager.onDraw(canvas);

		        moveHelper();
		        mHelperManager.onDraw(canvas);

		        // Shield and speed are compared with last pass's values; the returned values carry
		        // into the next pass.
		        beforeShield = modifyShield(beforeShield);
		        beforeSpeed = modifySpeed(beforeSpeed);

		        moveAllyBullet();
		        mAllyBulletManager.onDraw(canvas);

		        moveItem();
		        mItemManager.onDraw(canvas);

		        modifyScore();
		        modifyStageNum();

		        moveExplode();
		        mExplodeManager.onDraw(canvas);

		        moveMessage();
		        mMessageManager.onDraw(canvas);

		        // The frame is posted before the game-over and boss checks, so these take effect
		        // from the next pass.
		        mHolder.unlockCanvasAndPost(canvas);

		        //ゲームオーバーの場合
		        if(StageManager.getInstance().getGameOverFlag() == true){
		        	mFrame = 0;
		        	if(mMusicListener != null){
		        		mMusicListener.stopMusic();
		        	}

		        	if(mGameOverListener != null){
		        		//リスナーが設定されている場合
		        		mGameOverListener.gameOver();
		        		mGameOverListener=null;
		        	}
		        }

			        // The boss is triggered once mFrame / FPS is greater than the stage length.
			        // Example: length 60 at 30 FPS fires at frame 1830, since 1830/30 = 61 > 60.
			        // Integer division counts whole seconds.
			        mFrame++;
			        //ボスを設定するフレームに達したかチェック
			        if(StageManager.getInstance().getStageLength(mStage) < (mFrame / FPS) && mBossBattle != true && mClear != true){
			        	mBossBattle = true;

			        	if(mMusicListener != null){
			        		mMusicListener.stopMusic();
			        	}

			        	VoiceManager.getInstance(mContext).speak(Voice.Boss);
			        }

			        //すべて設定したことをステージ開始リスナーに通知
			        if(mFrame > 90 && mGameStartListener != null){
			        	mGameStartListener.readyEnd();
			        	mGameStartListener= null;
			        }

	        	fps.sleep(System.currentTimeMillis());
	        }
			// This runs on every pass, paused or not, so the pause listener is called each time.
			modifyPause();

		}
	}

	/**
	 * マネージャーへの参照破棄
	 */
     public void stopView(){
    	 // The music is stopped and MusicManager released only when a music listener is set; the
    	 // release listener is told in either case.
    	 if(mMusicListener != null){
    		 mMusicListener.stopMusic();
    		 MusicManager.getInstance(mContext).release();
    	 }

    	 if(mViewReleaseListener != null){
    		 mViewReleaseListener.releaseFinish();
    	 }
     }

     /**
      * リソースの開放
      */
     public void endView(){
    	 // onDraw uses all these managers on every pass, so releasing them belongs after the
    	 // drawing thread has stopped.
    	 mAllyBulletManager.release();
    	 mEnemyManager.release();
    	 mCanonManager.release();
    	 mItemManager.release();
    	 mItemBoxManager.release();
    	 mAllyManager.release();
    	 mHelperManager.release();
    	 mMessageManager.release();
    	 mExplodeManager.release();
    	 mPreferenceManager.release();

    	 mGameStartListener = null;
    	 EffectSoundManager.getInstance(mContext).release();
     }

    /**
     * タッチイベント処理を行います。
     * @param event
     * @see android.view.SurfaceView#onTouchEvent(android.view.MotionEvent)
     */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
				// The method is synchronized, so touch events are handled one at a time on the UI
				// thread.
				boolean retValue = true;

				if(mClearDemo != true){
					try{
						// Outside the clear demo, each touch event sleeps 16 ms on the UI thread
						// before it is handled.
						Thread.sleep(16);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					if(mAllyManager == null){
						//自機マネージャーがない場合
						retValue = super.onTouchEvent(event);
					}else{
						//自機マネージャーがある場合
						//自機画像の状態ビット（1:停止 2:左 4:右 8:シールド 0x10:ナイトメア）
						int direction = 0;
						//ゲームオーバーの場合
						if(StageManager.getInstance().getGameOverFlag() == true){
							// On game over the image is set with direction 0, no state bits.
							mAllyManager.setImage(mResources, direction);
							retValue = super.onTouchEvent(event);
						}else{
							int shield = mAllyManager.getShield();
							Position pos = mAllyManager.getPosition();
							Position touch = mAllyManager.getTouchPosition();
							switch (event.getAction()){

								// Pressing down records the touch origin and starts shooting,
								// except while the stage is clearing.
								case MotionEvent.ACTION_DOWN:
									//押したポジション 保持
									touch.x = (int)event.getX();
									touch.y = (int)event.getY();
									mAllyManager.setTouchPosition(touch);
									mAllyManager.setShot(true);
									//クリアー中はショットしない
									if(mClear == true || mClearDemo == true){
										mAllyManager.setShot(false);
									}
									break;

								// Lifting resets the touch point to (0,0), stops shooting and
								// shows the stopped image. With nightmare mode and a shield this
								// is 0x10|1|8 = 0x19.
								case MotionEvent.ACTION_UP:
									touch.x = 0;
									touch.y = 0;
									mAllyManager.setTouchPosition(touch);
									if(mNightMareFlag == true) direction |= 0x10;
									direction |= 1;
									if(shield > 0) direction |= 8;
									mAllyManager.setImage(mResources, direction);
									mAllyManager.setShot(false);
									break;

								// The craft moves by the drag delta since the last event, not to
								// the finger. Example: last touch (100,200) and event (110,195)
								// move it by (+10,-5). A delta of more than 3 pixels picks the
								// left (2) or right (4) image.
								case MotionEvent.ACTION_MOVE: //動きをする
									Position move = new Position();
									move.x = (int)event.getX() - touch.x;
									move.y = (int)event.getY() - touch.y;

									int nx = pos.x + move.x;
									int ny = pos.y + move.y;

									if(mNightMareFlag == true) direction |= 0x10;

									if(move.x < -3)
										direction |= 2;
									else if(move.x > 3)
										direction |= 4;
									else
										direction |= 1;
									if(shield > 0) direction |= 8;
									mAllyManager.setImage(mResources, direction);

									// Clamping keeps the whole craft inside the view: on a view
									// 480 wide, a craft 64 wide keeps x within 0..416.
									if(nx < 0){
										nx = 0;
									}
									if(nx + mAllyManager.getSize().mWidth > getWidth()){
										nx = getWidth() - mAllyManager.getSize().mWidth;
									}
									if(ny < 0){
										ny = 0;
									}
									if(ny + mAllyManager.getSize().mHeight> getHeight()){
										ny = getHeight() - mAllyManager.getSize().mHeight;
									}
									pos.x = nx;
									pos.y = ny;
									mAllyManager.move(pos);
									// The touch point moves to this event so that the next move
									// uses a fresh delta.
									touch.x = (int)event.getX();
									touch.y = (int)event.getY();
									mAllyManager.setTouchPosition(touch);
									break;

								default:
									retValue = super.onTouchEvent(event);
									break;
							}
						}
					}
				}else{
					// During the clear demo, touches stop shooting and show the stopped image.
					// Returning false on a down event tells Android not to send the rest of that
					// gesture.
					mAllyManager.setShot(false);
					mAllyManager.setImage(mResources, 1);
					retValue = false;
				}
		return retValue;

	}

	/**
	 * バックグラウンドの移動処理を行います。
	 */
	private void moveBackground(){
		//バックグラウンドがある場合
		if(mBackgroundScroll != null){
			//ボス戦の場合
			if(mBossBattle == true)
				//ゲームスピードを変更
				mBackgroundScroll.setScrollSpeed(1);
			else if(mFrame > 150){
				// Speed is 1 during the boss fight and 2 after frame 150 (5 s at 30 FPS); before
				// that the scroll keeps its current speed.
				mBackgroundScroll.setScrollSpeed(2);
			}
			//移動
			mBackgroundScroll.move();
		}
	}

	/**
	 * アイテムボックスの移動処理を行います。
	 */
	private void moveItemBox(){
		boolean hit = false;
		if(mItemBoxManager != null){
			// A box spawns with chance 2/400 per pass. Rolls 0 to 2 give ItemBox1 (3 in 5), roll 3
			// gives ItemBox2 outside boss fights, and roll 4 gives nothing. A box that overlaps an
			// enemy is dropped.
			if(mRandom.nextInt(400) < 2 && mClear != true){

				switch(mRandom.nextInt(5)) {
					case 0:
					case 1:
					case 2: {
								ItemBox1 item = new ItemBox1(mScreenRect,mContext);
								item.setItemKind(EnemyKind.ItemBox1);
								hit = mEnemyManager.isOverlappedItemBox(item);
								if(!hit)
									mItemBoxManager.addObject(item);
							}
							break;
					case 3:
							if(!mBossBattle){
								 ItemBox2 item = new ItemBox2(mScreenRect,mContext);
								 item.setItemKind(EnemyKind.ItemBox2);
								 hit = mEnemyManager.isOverlappedItemBox(item);
								 if(!hit)
									 mItemBoxManager.addObject(item);
							 }
							break;
				}
			}
			mItemBoxManager.move();
			// Off-screen boxes are removed, judged against the screen rectangle.
			mItemBoxManager.deleteObject(mScreenRect);

			// Hits between boxes and the player are skipped during the clear demo.
			if(mClearDemo != true){
				mItemBoxManager.isHit(mAllyManager);
			}
		}
	}

	/**
	 * 回転砲の移動処理を行います。
	 */
	private void moveCanon(){
		if(mCanonManager != null){
			mCanonManager.move();
			mCanonManager.deleteObject(mScreenRect);
				if(mAllyManager != null){
					// Cannons shoot at the player's craft on every pass. Player hits are skipped
					// during the demo, but hits against item boxes are always checked.
					mCanonManager.shot(mAllyManager.getObject(),mContext);

					if(mClearDemo != true){
						mCanonManager.isHit(mAllyManager);
						mCanonManager.isHitBullet(mAllyManager);
					}
					mCanonManager.isHit(mItemBoxManager);
				}
		}
	}

	/**
	 * 敵の移動処理を行います。
	 */
	private void moveEnemy(){
		if(mEnemyManager != null){
			mEnemyManager.move();
			mEnemyManager.deleteObject(mScreenRect);
				if(mAllyManager != null){
					// Same sequence as moveCanon, for ordinary enemies and the boss.
					mEnemyManager.shot(mAllyManager.getObject(),mContext);

					if(mClearDemo != true){
						mEnemyManager.isHit(mAllyManager);
						mEnemyManager.isHitBullet(mAllyManager);
					}
					mEnemyManager.isHit(mItemBoxManager);
				}
		}
	}

	/**
	 * 自機がショット中なら自弾を追加します。
	 */
	private void addAllyBullet(){
		// Runs on every pass: isShot is set by a touch down and cleared by a touch up or during
		// clearing.
		if(mAllyManager != null && mAllyManager.isShot()){
			if(mAllyBulletManager != null){
				mAllyBulletManager.addBullet(mAllyManager.getObject());
			}
		}
	}

	/**
	 * 補助機の移動処理を行います。
	 */
	private void moveHelper(){
		if(mHelperManager != null){
			mHelperManager.move();
		}
	}

	/**
	 * 自弾の移動と、衝突処理を行います。
	 */
	private void moveAllyBullet(){
		if(mAllyBulletManager != null){
			mAllyBulletManager.move();
			mAllyBulletManager.deleteObject(mScreenRect);
			// Points for hitting cannons, enemies and item boxes pile up in mGainScore until
			// modifyScore sends them. Box hits also go to the item manager.
			mGainScore += mAllyBulletManager.hitBullet(mCanonManager);
			mGainScore += mAllyBulletManager.hitBullet(mEnemyManager);
			mGainScore += mAllyBulletManager.hitBullet(mItemBoxManager, mItemManager);
		}
	}

	/**
	 * アイテムの移動処理を行います。
	 */
	private void moveItem(){
		if(mItemManager != null){
			mItemManager.move();
			mItemManager.deleteObject(mScreenRect);
			if(mClearDemo != true){
				// Item pickups add points, except during the clear demo.
				mGainScore += mItemManager.hit(mAllyManager);
			}
		}
	}

	/**
	 * 爆発の移動処理を行います。
	 */
	private void moveExplode(){
		if(mExplodeManager != null){
			mExplodeManager.move();
			mExplodeManager.deleteObject();
		}
	}

	/**
	 * メッセージの移動処理を行います。
	 */
	private void moveMessage(){
		if(mExplodeManager != null){
			// Messages are moved, and deleteObject then removes finished ones.
			mMessageManager.move();
			mMessageManager.deleteObject();
		}
	}

	/**
	 * シールドの値を変更します。
	 * @param beforeShield
	 * @return 変更後のシールド値
	 */
	private int modifyShield(int beforeShield){
		if(mShieldListener != null && mAllyManager != null){
			Ally_Base ally = mAllyManager.getObject();
			if(ally != null){
				// The shield shown is the craft's power value; when it changes, the listener gets
				// it together with the current shot speed.
				int shield = mAllyManager.getObject().getPower();
				if(beforeShield != shield){
					mShieldListener.setShield(shield, mAllyManager.getShotSpeed());
					beforeShield = shield;
				}
			}
		}
		return beforeShield;
	}

	/**
	 * 連射速度を変更します。
	 * @param beforeSpeed
	 * @return 変更後の連射速度
	 */
	private int modifySpeed(int beforeSpeed){
		if(mShieldListener != null && mAllyManager!=null){
			// This sends the same shield-and-speed pair as modifyShield, triggered by a change of
			// speed instead.
			int speed = mAllyManager.getShotSpeed();
			if(beforeSpeed != speed){
				if(mShieldListener != null && mAllyManager != null){
					mShieldListener.setShield(mAllyManager.getObject().getPower(), speed);
				}
				beforeSpeed = speed;
			}
		}
		return beforeSpeed;
	}

	/**
	 * ポーズ設定の切替処理を行います。
	 */
	private void modifyPause(){
		if(mPauseListener != null){
			mPauseListener.pause();
		}
	}

	/**
	 * スコアをリスナーに通知します。
	 */
	private void modifyScore(){
		if(mScoreListener != null){
			// The listener gets only the points gained since the last pass, then mGainScore is
			// zeroed. Without a listener, points keep piling up.
			mScoreListener.setScore(mGainScore);
			mGainScore = 0;
		}
	}

	/**
	 * ステージ番号の変更処理を行います。
	 */
	private void modifyStageNum(){
		if(mStageNumberListener !=null){
			// The raw mStage is sent on every pass, so nightmare stage 3 is reported as 9.
			mStageNumberListener.setStageNumber(mStage);
		}
	}

	/**
	 * シールド変更イベントをセットします。
	 * @param listener
	 */
	public void setOnShieldListener(ShieldListener listener){
		mShieldListener = listener;
	}

	/**
	 * スコア加算イベントをセットします。
	 * @param listener
	 */
	public void setOnScoreListener(ScoreListener listener){
		mScoreListener= listener;
	}

	/**
	 * ステージ番号変更をセットします。
	 * @param listener
	 */
	public void setOnStageNumberListener(StageNumberListener listener){
		mStageNumberListener = listener;
	}

	/**
	 * 音楽初期化
	 * @param listener
	 */
	public void setOnMusicListener(MusicListener listener){
		mMusicListener = listener;
	}

	/**
	 * ゲームオーバー
	 * @param listener
	 */
	public void setOnGameOverListener(GameOverListener listener){
		mGameOverListener= listener;
	}

	/**
	 * クリア
	 * @param listener
	 */
	public void setOnClearListener(ClearListener listener){
		// endMove calls this listener and then nulls it, so it must be set before the exit demo
		// ends.
		mClearListener = listener;
	}
	/**
	 * リスナーのリリース通知
	 * @param listener
	 */
	public void setOnReleaseListener(ViewReleaseListener listener){
		mViewReleaseListener = listener;
	}
	/**
	 * ステージ設定終了
	 * @param listener
	 */
	public void setOnGameStartListener(GameStartListener listener){
		// onDraw drops this listener after readyEnd, and endView clears it.
		mGameStartListener = listener;
	}
	/**
	 * ポーズ切り替えリスナー
	 * @param listener
	 */
	public void setOnPauseListener(PauseListener listener){
		// modifyPause calls this listener on every drawing pass.
		mPauseListener = listener;
	}




	/**
	 * ボスの倒した後の処理を行います(演出セット)
	 */
	// Boss defeated
	@Override
	public void defeatBoss() {
		// The boss calls this through BossDefeatListener; it arms the clear sequence that onDraw
		// times.
		System.gc(); //ガベージコレクター
		//現時間に5000足す
		mSysTime = System.currentTimeMillis() + 5000;
		mVoiceTime = System.currentTimeMillis() + 1000;
		mCntStart = true;
		mBossBattle = false;
		// Helpers are removed, and mClear stops all further enemy, cannon and box spawns.
		mHelperManager.delete();
		mBossAppear = false;

		mClear = true;
		StageManager.getInstance().setClearFlag(true);
		// mFrame resets, so the background goes back to its slower early speed until frame 150.
		mFrame = 0;
		//乱数のシードを再設定
		mRandom.setSeed(System.currentTimeMillis());

		// 6 < mStage + 1 means mStage is 6 or more, so clearing stage 6 or any nightmare stage (7
		// to 12) stores the nightmare flag.
		if(6 < mStage + 1){
			mPreferenceManager.setNightMareFlag(true);
		}
	}
	/**
	 * リソース開放、リスナー開放
	 */
	public void release(){
		// Nulling mThread ends the loop in onDraw. surfaceDestroyed waits for the thread to end.
		mThread = null;
		// Music is suspended, and start resumes it.
		if(mMusicListener != null){
			mMusicListener.suspend();
		}
	}

	/**
	 * 音楽を再開し、描画スレッドを開始します。
	 */
	public void start(){
		// Each call starts a new thread running onDraw and stores it in mThread; the loop checks
		// only that mThread is not null.
		if(mMusicListener != null){
			mMusicListener.resume();
		}
		mThread = new Thread(new Runnable(){
			public void run(){
				onDraw();
			}
		});
		mThread.start();
	}

	/**
	 * 現在の状態に応じた音楽を再生します。
	 */
	private void playMusic(){
		if(mMusicListener != null){
			if(mBossBattle == true){
				mMusicListener.playMusic(R.raw.boss, true);
			}
			else{
				// Every stage index without a boss fight plays the same stage track.
				switch((mStage-1) % 6){
					case 0: mMusicListener.playMusic(R.raw.stage1, true);
					        break;

					case 1: mMusicListener.playMusic(R.raw.stage1, true);
					        break;

					case 2: mMusicListener.playMusic(R.raw.stage1, true);
					        break;

					case 3: mMusicListener.playMusic(R.raw.stage1, true);
							break;
					default: mMusicListener.playMusic(R.raw.stage1, true);
							 break;
				}
			}
		}
	}
	/**
	 * ステージ番号を取得 ナイトメアの場合は- 6
	 * @return mStage
	 */
	public int getStage() {
		// This undoes the nightmare offset: internal 9 gives 3.
		return mNightMareFlag ? mStage - 6 : mStage;
	}
	/**
	 * シールド値
	 * @return mShield
	 */
	public int GetShield(){
		// This returns the value stored by SetShield, not the craft's live shield.
		return mShield;
	}
	/**
	 * ポーズ中かどうかを取得します。
	 * @return mPause
	 */
	public boolean getPause()
	{
		return mPause;
	}
	/**
	 * ポーズ状態を設定します。
	 * @param flg
	 */
	public void setPause( boolean flg )
	{
		mPause = flg;
	}
	/**
	 * 初期表示のキャラの選択フラグを設定します。
	 * @param bFlg
	 */
	public void SetCharSeleFlg(boolean bFlg){
		// false makes surfaceCreated use the values from SetShotPower, SetShot, SetShield and
		// SetStatus.
		mCharSele = bFlg;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetShot(int nVal){
		mShot = nVal;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetShotPower(int nVal){
		mShotPower = nVal;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetShotSpeed(int nVal){
		// On the custom path this value goes to the manager unchanged; only the default path
		// inverts it.
		mShotSpeed = nVal;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetShield(int nVal){
		mShield = nVal;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetStatus(int nVal){
		mStatus = nVal;
	}
	/**
	 *
	 * @param nVal
	 */
	public void SetScore(int nVal){
		// This sets the pending gain that modifyScore sends on the next pass, not a total score.
		mGainScore = nVal;
	}
}
