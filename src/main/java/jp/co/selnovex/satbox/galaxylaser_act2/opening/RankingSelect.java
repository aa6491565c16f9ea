/*
 * Ranking menu screen linking to each stage's high-score screen, the overall score screen and the
 * title, with an ad and a rotating app-link banner. Each navigation button plays the title sound,
 * starts its target and finishes this activity, as do the back key and the menu's finish item.
 * mAppChangeHandler rotates the banner: onCreate sends the first message, each message re-posts
 * itself ten seconds later, and onDestroy stops the loop. The options menu shows the BGM and
 * sound-effect settings kept by PreferencesManager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage1;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage2;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage3;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage4;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage5;
import jp.co.selnovex.satbox.galaxylaser_act2.HighScoreActivity_Stage6;
import jp.co.selnovex.satbox.galaxylaser_act2.MyScore;
import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

public class RankingSelect extends BaseActivity {

	/** ボタン */
	private ImageButton btn_stage1;
	private ImageButton btn_stage2;
	private ImageButton btn_stage3;
	private ImageButton btn_stage4;
	private ImageButton btn_stage5;
	private ImageButton btn_stage6;

	private ImageButton btn_total_ranking;
	private ImageButton btn_totitle;


	// アプリリンク切替
	/** リンクバナーボタン */
	private ImageButton mAppLinkBanner;
	/** リンクバナータイプ */
	private int mAppType;
	/** リンクバナータイプ 1 */
	public static final int APP_TYPE_1 = 0;
	/** リンクバナータイプ 2 */
	public static final int APP_TYPE_2 = 1;
	/** Activity終了フラグ */
	private boolean mAppFinish;
	/** Intent URI */
	private Uri mAppUri;

	/**
	 * Only mAppType drives this switch; the message content is never read. mAppType starts at 0
	 * (APP_TYPE_1), so the first message shows image 1 and sets APP_TYPE_2. The next message, ten
	 * seconds later, shows image 2 and sets APP_TYPE_1 back, so the banner alternates. mAppUri is
	 * set each time so the click listener opens the link for the current banner.
	 */
	private Handler mAppChangeHandler = new Handler(){
		public void handleMessage( Message msg ){

			super.handleMessage( msg );

			switch ( mAppType ) {
			case APP_TYPE_1:

				mAppLinkBanner.setBackgroundResource( R.drawable.link_appadvertise_dark_official_1 );
				mAppType = APP_TYPE_2;
				mAppUri = Uri.parse( "market://details?id=jp.co.selnovex.satbox.monsterscoin_official" );
				break;

			case APP_TYPE_2:

				mAppLinkBanner.setBackgroundResource( R.drawable.link_appadvertise_dark_official_2 );
				mAppType = APP_TYPE_1;
				mAppUri = Uri.parse( "market://details?id=jp.co.selnovex.satbox.monsterscoin_official" );
				break;
			// mAppType is only ever assigned the two constants, but any other value would leave
			// the banner and link unchanged while the loop still reschedules.
			default:
				break;
			}
			if( !mAppFinish )
			{
				// Re-posts with what 0, the same code onDestroy removes; 10 * 1000 ms gives the
				// ten-second rotation.
				mAppChangeHandler.sendEmptyMessageDelayed( 0, 10 * 1000 );

			}

		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		super.onCreate( savedInstanceState );

		// レイアウト
		setContentView(R.layout.ranking_select);

		// ボタン
		btn_stage1 				= (ImageButton)findViewById(R.id.rank_stage1);
		btn_stage2 				= (ImageButton)findViewById(R.id.rank_stage2);
		btn_stage3 				= (ImageButton)findViewById(R.id.rank_stage3);
		btn_stage4 				= (ImageButton)findViewById(R.id.rank_stage4);
		btn_stage5 				= (ImageButton)findViewById(R.id.rank_stage5);
		btn_stage6 				= (ImageButton)findViewById(R.id.rank_stage6);

		btn_total_ranking 		= (ImageButton)findViewById(R.id.rank_total);
		btn_totitle				= (ImageButton)findViewById(R.id.totitle);
		mAppLinkBanner			= (ImageButton)findViewById(R.id.link_survival);
		mAppLinkBanner.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {

				// Opens mAppUri with a generic VIEW intent. If no installed app handles it, the
				// ActivityNotFoundException is only logged and the screen stays as it is.
				Intent intent = new Intent( "android.intent.action.VIEW" , mAppUri );

				try {

					startActivity( intent );

				} catch ( ActivityNotFoundException e ) {
					e.printStackTrace();
				}

			}
		});


		// ボタンクリックリスナ登録
		btn_stage1.setOnClickListener(new View.OnClickListener() {
			// Plays the sound while this screen is still up, then leaves. Calling finish after
			// startActivity drops this screen, so back from the ranking does not return here.
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage1.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_stage2.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage2.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_stage3.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage3.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_stage4.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage4.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_stage5.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage5.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_stage6.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, HighScoreActivity_Stage6.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		// Opens MyScore instead of a stage ranking; otherwise it follows the same play, start and
		// finish order as the stage buttons.
		btn_total_ranking.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, MyScore.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});

		btn_totitle.setOnClickListener(new View.OnClickListener() {
			public synchronized void onClick(View v) {

				//効果音を再生
				EffectSoundManager.getInstance( RankingSelect.this.getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );
				// 画面遷移
				Intent intent = new Intent( RankingSelect.this, TitleActivity.class );
				startActivity( intent );
				// 終了
				RankingSelect.this.finish();
			}
		});


		//広告を設置
		LinearLayout ll = (LinearLayout)findViewById( R.id.ad_layout );

		// Locale.equals needs both language and country to match, so only ja_JP gets the
		// MicroAdLayout banner. Japanese with any other country, and every other locale, gets the
		// AdMob banner.
		if( Locale.JAPAN.equals( Locale.getDefault() ) ){
			MicroAdLayout micro_ad = new MicroAdLayout( this );
			micro_ad.init( this );
			ll.addView( micro_ad );
		}
		else{
			// The ad unit id comes from the admob_id string resource.
			AdView adView = new AdView( this , AdSize.BANNER , (String)getResources().getText( R.string.admob_id ) );

			adView.loadAd( new AdRequest() );
			ll.addView( adView );

		}

		// Starts the rotation at once, so the first banner image and mAppUri are set without a
		// ten-second wait.
		mAppChangeHandler.sendEmptyMessage( 0 );

	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event  ){

		boolean ret = false;
		// Back is turned into navigation to TitleActivity and reported as handled; any other key
		// gets the default handling.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			Intent intent = new Intent( this, TitleActivity.class );
			startActivity( intent );
			finish();
			ret = true;
		}
		else{
			ret = super.onKeyDown( keyCode, event );
		}
		return ret;
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// バナー切替を止める
		mAppFinish = true;
		// Removing pending what-0 messages drops the already scheduled rotation, and the flag
		// keeps a handled message from posting another.
		mAppChangeHandler.removeMessages( 0 );
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate( R.menu.menu , menu );


		// 環境変数の演出効果音設定に従ってメニューのアイコンを変える
		MenuItem item_se = menu.findItem( R.id.se_setting );
		MenuItem item_bgm = menu.findItem( R.id.bgm_setting );

		// The BGM item uses the same se_on/se_off icons as the sound-effect item; a true setting
		// shows se_on.
		if( PreferencesManager.getInstance( getApplication().getApplicationContext() ).getBgmSetting() ){
			item_bgm.setIcon( R.drawable.se_on );
		}
		else{
			item_bgm.setIcon( R.drawable.se_off );
		}

		if( PreferencesManager.getInstance( getApplication().getApplicationContext() ).getSeSetting() ){
			item_se.setIcon( R.drawable.se_on );
		}
		else{
			item_se.setIcon( R.drawable.se_off );
		}


		return true;
	}

	@Override
	public boolean onMenuItemSelected( int featureId , MenuItem item ){

		// Every branch, including ids not listed, returns true, so the selection is reported as
		// handled.
		switch( item.getItemId() ){

		case R.id.finish:

			//効果音を再生
			EffectSoundManager.getInstance( getApplication().getApplicationContext() ).play( EffectSoundFrequency.Title_SE );

			// Same route as the back key, preceded by the title sound effect.
			Intent intent = new Intent( this , TitleActivity.class );
			startActivity( intent );
			finish();
			break;
		case R.id.satbox:
			goHomePage();
			break;
		case R.id.applink:
			moreApplicationLink();
			break;
		case R.id.about:
			goAboutPage();
			break;
		case R.id.bgm_setting:
			// setBgm and setSE are not defined in this class. The icon follows the boolean they
			// return: se_on when true, se_off otherwise.
			if( setBgm() ){
				item.setIcon( R.drawable.se_on );

			}else{
				item.setIcon( R.drawable.se_off );
			}
			break;
		case R.id.se_setting:
			if( setSE() ){
				item.setIcon( R.drawable.se_on );

			}else{
				item.setIcon( R.drawable.se_off );
			}
			break;

		}
		return true;
	}

}
