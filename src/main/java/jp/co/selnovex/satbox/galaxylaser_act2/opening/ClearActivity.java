/*
 * Shows the stage-clear results and offers either online score entry or the next stage. onCreate
 * reads the ship parameters, the star counts and the scores from the launching Intent, derives
 * each star score and the stage score, and wires three buttons. The rank button first opens a name
 * dialog whose OK action calls registScore. After that, it opens the matching normal or Nightmare
 * high-score screen. The stage button restarts GameActivity with the stage number plus one, and a
 * Handler swaps the banner image every ten seconds until onDestroy stops it.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.selnovex.satbox.galaxylaser_act2.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage1;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage2;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage3;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage4;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage5;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage6;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage1;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage2;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage3;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage4;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage5;
import jp.co.selnovex.satbox.galaxylaser_act2.NightMareHighScoreActivity_Stage6;
import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

public class ClearActivity extends BaseActivity {

	// ミニアプリ＆コンテンツ表示用            /* アプリ表示タイプ1 */
	public static final int APP_TYPE_1 = 0;

	// ミニアプリ＆コンテンツ表示用										 /* アプリ表示タイプ2 */
	public static final int APP_TYPE_2 = 1;

	private Button rankBtn;

	/**
	 * mPushEntry is set when the dialog opens and cleared only by CANCEL; mRanking is set once a
	 * score has been sent. If either flag is true, the rank button opens the high-score list
	 * instead of the dialog.
	 */
	private boolean mPushEntry;	//ダイアログ多重呼び出し防止用
	private boolean mRanking;	//個人が結果を送信しているかの判定

	private int mShot;			//機体種類
	private int mShotPower;		//機体のパワー
	private int mShotSpeed;		//機体のスピード
	private int mShield;		//機体のシールド値
	private int mStatus;		//個性値
	private int mStage;			//ステージ
	private int mTotalScore;	//エントリー用総合スコア
	private int mStageScore;	//エントリー用ステージスコア
	private boolean mNightmare;	  //Nightmareモードか否か
	private int mCharNo;		  //キャラクター番号

	// ミニアプリ＆コンテンツ表示用				/* Appインテント格納用 */
	private Uri mAppUri;
	
	// ミニアプリ＆コンテンツ表示用				/* AppバナーView */
	private ImageButton mAppLinkBanner;
	
	// ミニアプリ＆コンテンツ表示用				/* アクティビティ終了判定 */
	private boolean mAppFinish;
	
	/* ミニアプリ＆コンテンツ表示のタイプ判定 */
	private int mAppType;
	
	private final int STAR_NUM_MAX = 7;	/* 最大7種類の星のスコアを記録するので7を設定 */
	
	/* ミニアプリ＆コンテンツ表示用				/* Appハンドラ */
	private Handler mAppChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Alternates between the two banner images on each message; both cases set the same
			// store URI, so only the picture changes.
			switch(mAppType) {
			/* アプリ１ */
			case ClearActivity.APP_TYPE_1:
				mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_dark_official_1);
				mAppType = ClearActivity.APP_TYPE_2;
				mAppUri = Uri.parse("market://details?id=jp.co.selnovex.satbox.DarkKnightStory_Official");
				break;
				
			/* アプリ２ */
			case ClearActivity.APP_TYPE_2:
				mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_dark_official_2);
				mAppType = ClearActivity.APP_TYPE_1;
				mAppUri = Uri.parse("market://details?id=jp.co.selnovex.satbox.DarkKnightStory_Official");

				break;
			default:
				break;
			}
			
			// ミニアプリ＆コンテンツ終了判定が「UnFinish」の場合
			if (!mAppFinish) {
				// Re-posts itself every 10,000 ms; onDestroy sets mAppFinish and removes pending
				// messages to end the loop.
				mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear);
        
        mPushEntry = false;
        mRanking = false;
        
        Button stgBtn;
        TextView[] TStarNum = new TextView[STAR_NUM_MAX];
        TextView[] TStarTotal = new TextView[STAR_NUM_MAX];
        int[] nStarScore = new int[STAR_NUM_MAX];
        int nStarScoreTotal = 0;
        
        rankBtn = (Button) findViewById(R.id.rank_btn);
        stgBtn = (Button) findViewById(R.id.stg_btn);
        
        Intent intent = getIntent();
        // The defaults apply when the extra is missing: shot type 1, stage 1, zero for the stats
        // and scores.
        mShot = intent.getIntExtra( "Shot", 1 );
        mShotPower = intent.getIntExtra( "ShotPower", 0 );
        mShotSpeed = intent.getIntExtra( "ShotSpeed", 0 );
        mShield = intent.getIntExtra( "Shield", 0 );
        mStatus = intent.getIntExtra( "Status", 0 );
        mStage = intent.getIntExtra( "Stage", 1 );
        // Both arrays must be present with at least seven entries, or the loop below fails.
        int[] nStarSGetNum = intent.getIntArrayExtra("StarSNum");
        int[] nStarBGetNum = intent.getIntArrayExtra("StarBNum");
        mTotalScore = intent.getIntExtra( "Score", 0 );
        int nBeforeScore = intent.getIntExtra("BeforeScore", 0);
        final int nCharNo = intent.getIntExtra("CharNo", 0);
        mNightmare = intent.getBooleanExtra("Nightmare", false);
        // Reads the same extra as nCharNo; the final local serves the stage button's listener, and
        // the field is used in registScore.
        mCharNo = intent.getIntExtra("CharNo", 0);

        int[] nStarNumId = {R.id.star1_tv, R.id.star2_tv, R.id.star3_tv, R.id.star4_tv, R.id.star5_tv
        		, R.id.star6_tv, R.id.star7_tv};
        int[] nStarScoreId = {R.id.star1_score_tv, R.id.star2_score_tv, R.id.star3_score_tv, R.id.star4_score_tv, R.id.star5_score_tv
        		, R.id.star6_score_tv, R.id.star7_score_tv};
        TextView TStarScoreTotal = (TextView)findViewById( R.id.star_score_total_tv );
        TextView TStageScore = (TextView)findViewById( R.id.stage_score_tv );
        TextView TTotalScore = (TextView)findViewById( R.id.total_score_tv );
        
        // The two ID arrays pair each of the seven star kinds with its count view and its score
        // view, index for index.
        for(int i=0; i<STAR_NUM_MAX; ++i){
        	TStarNum[i] = (TextView)findViewById( nStarNumId[i] );
        	TStarTotal[i] = (TextView)findViewById( nStarScoreId[i] );
        }
        
        for(int i=0; i<STAR_NUM_MAX; ++i){
        	// Star kind i is worth (i+1)×10 per small star and (i+1)×100 per big star, and the
        	// count shown is small + 10×big. For example, i=2 with 4 small and 1 big shows 14 and
        	// scores 30×4 + 300×1 = 420.
        	TStarNum[i].setText( new StringBuilder().append( nStarSGetNum[i] + nStarBGetNum[i]*10 ).toString() );
        	nStarScore[i] = ((i * 10) + 10) * nStarSGetNum[i]
        					+ ((i * 100) + 100) * nStarBGetNum[i];
        	nStarScoreTotal += nStarScore[i];
        	TStarTotal[i].setText( new StringBuilder().append( nStarScore[i] ).toString() );
        }
        TStarScoreTotal.setText(new StringBuilder().append(nStarScoreTotal).toString());
        // The stage score is the increase over the score carried into this stage; for example,
        // 5200 − 3000 = 2200.
        mStageScore = mTotalScore - nBeforeScore;
        TStageScore.setText( new StringBuilder().append( mStageScore ).toString() );
        TTotalScore.setText( new StringBuilder().append( mTotalScore ).toString() );
        
        rankBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mRanking || mPushEntry) {
					EffectSoundManager
					.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					if(!mNightmare){
						Class[] cls = {
								HighScoreActivity_Stage1.class
								, HighScoreActivity_Stage2.class
								, HighScoreActivity_Stage3.class
								, HighScoreActivity_Stage4.class
								, HighScoreActivity_Stage5.class
								, HighScoreActivity_Stage6.class};
						// Requires mStage ≥ 1. Stages repeat every six, so stage 8 gives (8−1)%6 =
						// 1, which opens the Stage2 screen.
						Intent intent = new Intent(ClearActivity.this, cls[(mStage - 1) % 6]);
						intent.putExtra("FromRank", true);
						startActivity(intent);

					}else{
						Class[] cls = {
								NightMareHighScoreActivity_Stage1.class
								, NightMareHighScoreActivity_Stage2.class
								, NightMareHighScoreActivity_Stage3.class
								, NightMareHighScoreActivity_Stage4.class
								, NightMareHighScoreActivity_Stage5.class
								, NightMareHighScoreActivity_Stage6.class};
						Intent intent = new Intent(ClearActivity.this, cls[(mStage - 1) % 6]);
						intent.putExtra("FromRank", true);
						startActivity(intent);

					}

				} else {
					EffectSoundManager
					.getInstance(getApplication().getApplicationContext())
					.play(EffectSoundFrequency.Title_SE);
					mPushEntry = true;
					// Builds a new dialog on each call rather than using showDialog; setting
					// mPushEntry first blocks a second dialog while this one is open.
					onCreateDialog(0).show();
				}
			}
		});
        stgBtn.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance( getApplication().getApplicationContext() )
				.play( EffectSoundFrequency.Title_SE );
				try {
					// Carries the ship state forward and advances the stage; "Clear" tells
					// GameActivity that it is continuing after a cleared stage.
					Intent intent= new Intent(getApplicationContext(),GameActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent.putExtra("CharNo", nCharNo);
		            intent.putExtra( "Shot", mShot );
		            intent.putExtra( "ShotPower", mShotPower );
		            intent.putExtra( "ShotSpeed", mShotSpeed );
		            intent.putExtra( "Shield", mShield );
		            intent.putExtra( "Status", mStatus );
		            intent.putExtra( "Stage", mStage + 1 );
		            intent.putExtra( "Score", mTotalScore );
					intent.putExtra("Clear", true);
					intent.putExtra("NightMare", mNightmare);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "EmMax_Nightmarerror",
							Toast.LENGTH_LONG).show();
				}
	            // Runs even when starting the game failed, so this screen always closes.
	            finish();
			}
		} );

		/* ミニアプリ＆コンテンツ表示用												/* 取得バナー(AppアドバタイズView)
		 * viewを囲むように配置されたXMLのIdを指定 */
		mAppLinkBanner = (ImageButton)findViewById(R.id.link_survival);
		mAppLinkBanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, mAppUri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		/* ミニアプリ＆コンテンツ表示用							/* Appアドバタイズハンドラ開始 */
		mAppChangeHandler.sendEmptyMessage(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater factory = LayoutInflater.from(this);
	    // The text field is pre-filled with the name last saved in preferences.
	    final View inputView = factory.inflate(R.layout.regist, null);
	    TextView textView = (TextView) inputView.findViewById(R.id.dialog_edittext);
	    textView.setText(PreferencesManager
				.getInstance(getApplication().getApplicationContext())
				.getName());
	    
	    View dialogTitleView = factory.inflate(R.layout.dialog_title, null);
	    TextView dialogTitle = (TextView) dialogTitleView.findViewById(R.id.dialog_title);
	    dialogTitle.setText(R.string.dialog_title);
	    
		// Not cancelable, so the dialog closes only through OK or CANCEL, and each path settles
		// mPushEntry or mRanking.
		return new AlertDialog.Builder(this)
			.setCustomTitle(dialogTitleView)
			.setView(inputView)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ボタンをクリックしたときの動作
					EffectSoundManager.getInstance(getApplication()
							.getApplicationContext())
							.play(EffectSoundFrequency.Title_SE);
					EditText editText = (EditText) inputView.findViewById(R.id.dialog_edittext);
					String name = editText.getText().toString();
					// The name is saved before sending, so the next dialog shows it.
					PreferencesManager.getInstance(getApplication().getApplicationContext()).setName(name);

					registScore(editText.getText().toString());
				}
			})
			.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ボタンをクリックしたときの動作
					EffectSoundManager.getInstance(getApplication()
							.getApplicationContext())
							.play(EffectSoundFrequency.Title_SE);
					// Clearing the flag lets the rank button open the dialog again.
					mPushEntry = false;
				}
			})
			.setCancelable(false)
			.create();
	}
	
	/**
	 * スコア登録
	 * @param name ユーザネーム
	 */
	private void registScore(String name) {

		// Folds the stage into 1–6. Stages up to 6 are kept, and from 7 on the value is taken
		// modulo 6 with 0 mapped to 6; for example, 7 → 1 and 12 → 6.
		int _ranking_num = mStage;

		if (mStage >= 7) {
			_ranking_num = _ranking_num % 6;
		}

		if (_ranking_num == 0) {
			_ranking_num = 6;
		}
		
		// Ranking ids are 117–122 for normal play and 124–129 for Nightmare; for example,
		// Nightmare stage 8 gives 2 + 124 − 1 = 125.
		int kindGames;
		if (mNightmare) {
			kindGames = _ranking_num + 124 - 1;
		} else {
			kindGames = _ranking_num + 117 - 1;
		}

		//スコアを登録
		RegistScoreController controller =
		new RegistScoreController(kindGames, mStageScore * 10 + mCharNo, name);
		// The score sent is stageScore×10 + charNo, which keeps the character number in the ones
		// digit only while it is 0 to 9; for example, 2200 and 3 give 22003.
		controller.setActivity(this);
		controller.setOnFinishListener(new HttpCommunicationListener() {
			@Override
			public void onFinish(boolean success) {
				Toast toast;
				if (success) {
					toast = Toast.makeText(getApplication().getApplicationContext(),
							"Score entry completion.", Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(getApplication().getApplicationContext(),
							"Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
			}
		});
		controller.registScore();
		// Set as soon as the request is started, whatever onFinish later reports, so the button
		// switches to opening the high-score list.
		rankBtn.setBackgroundResource(R.drawable.rank);
		mRanking = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Music stops whenever this screen leaves the foreground.
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// バナー切り替えを停止
		mAppFinish = true;
		// Removing the queued message together with the flag stops the banner loop; a message
		// already being handled will not re-post because mAppFinish is checked.
		mAppChangeHandler.removeMessages(0);
	}

	/* オプションメニュー作成 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// メニューインフレーターを取得
		MenuInflater mi = getMenuInflater();

		// XMLからのリソースの読み込み
		mi.inflate(R.menu.menu, menu);

		// SE、BGMが設定されていなかれば、それぞれのアイコンを変更する。

		MenuItem item_se = menu.findItem(R.id.se_setting);

		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

		// Each icon reflects the stored on/off state, and the BGM item uses the same se_on and
		// se_off images.
		if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()) {
			item_bgm.setIcon(R.drawable.se_on);
		} else {
			item_bgm.setIcon(R.drawable.se_off);
		}

		if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()) {
			item_se.setIcon(R.drawable.se_on);

		} else {
			item_se.setIcon(R.drawable.se_off);
		}

		return true;

	}

	@Override

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// 選択されたメニューアイテムのIDに応じて処理を振り分け

		switch (item.getItemId()) {
		case R.id.finish:
			// 終了処理
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			// Returns to the title screen and closes this result screen.
			Intent intent = new Intent(this, TitleActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.about:
			// Aboutページへ遷移処理
			goAboutPage();
			break;

		// setBgm and setSE return a flag that picks the icon to show for the new setting.
		case R.id.bgm_setting:

			// BGM設定処理
			if (setBgm()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		case R.id.se_setting:

			// SE設定処理
			if (setSE()) {
				item.setIcon(R.drawable.se_on);
			} else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		case R.id.applink:

			// 他アプリリンク遷移処理
			moreApplicationLink();
			break;

		case R.id.satbox:

			// ホームページへ遷移処理
			goHomePage();
			break;

		default:
			break;
		}
		return true;
	}
}
