/*
 * Stage 4 nightmare ranking screen on the shared hiscore layout. It titles the screen for stage 4,
 * asks the base class for the score with the argument 127, and appends a microAd or AdMob banner
 * depending on the default locale. A Handler field alternates the link button's background every
 * 10 seconds and records the store URI the button launches. The alternation starts with an
 * immediate message from onCreate and ends in onDestroy. OK plays a sound and then, unless
 * FromRank is true, opens RankingSelect before closing.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.RankingSelect;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

public class NightMareHighScoreActivity_Stage4 extends HighScoreBaseActivity{

	public static final int	APP_TYPE_1 = 0;
	public static final int	APP_TYPE_2 = 1;

	private Context 		mAppContext;
	private ImageButton		mAppLinkBanner;
	/**
	 * Holds the state the next handler pass will show. The zero default selects APP_TYPE_1 first.
	 */
	private int				mAppType;
	private	Uri				mAppUri;
	/**
	 * Guard flag for the handler's re-post. It is false for the whole life of the screen until
	 * onDestroy.
	 */
	private boolean			mAppFinish;


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mAppContext = getApplicationContext();

		setContentView(R.layout.hiscore);

		TextView title_txt = (TextView)findViewById(R.id.title);
		title_txt.setText(R.string.ranking_nightmare_stage4);

		mAppLinkBanner = (ImageButton)findViewById(R.id.link_survival);
		mAppLinkBanner.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Uses the URI chosen by the most recent handler pass. A missing store app only
				// prints a stack trace.
				Intent intent = new Intent(Intent.ACTION_VIEW, mAppUri);		//action,data
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		Button ok_btn = (Button)findViewById(R.id.ok);
		ok_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				// When FromRank is missing or false, this screen opens the ranking menu itself.
				// Otherwise it just closes.
				if(!getIntent().getBooleanExtra("FromRank", false))
				{
					Intent intent = new Intent();
					intent.setClass(mAppContext, RankingSelect.class);			
					startActivity(intent);
				}
				finish();
			}
		});

		getHighScore(127);


		//広告の作成
		LinearLayout ll = (LinearLayout)findViewById(R.id.ad_layout);

		if(Locale.JAPAN.equals(Locale.getDefault())){
			//microAD広告
			MicroAdLayout	micro_ad = new MicroAdLayout(this);
			micro_ad.init(this);
			ll.addView(micro_ad);
		}
		else{
			//AdMob広告
			AdView adView = new AdView(this, AdSize.BANNER, (String)getResources().getText(R.string.admob_id));
			adView.loadAd(new AdRequest());
			ll.addView(adView);
		}
		//アプリリンク表示変更
		mAppChangeHandler.sendEmptyMessage(0);
	}

	/**
	 * 広告表示切り替えハンドラ
	 */
	private Handler mAppChangeHandler = new Handler() {
		// The no-argument Handler is bound to the Looper of the thread that builds the activity,
		// which is the main thread. That makes changing mAppLinkBanner here allowed.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			//表示を切り替え
			switch(mAppType){
			// Trace: 0 shows image _1 and sets the state to 1; 1 shows image _2 and sets it to 0.
			// The same URI is stored in both cases.
			case APP_TYPE_1:
				mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_dark_official_1);
				mAppType = APP_TYPE_2;
				mAppUri = Uri.parse("market://details?id=jp.co.selnovex.satbox.monsterscoin_official");
				break;

			case APP_TYPE_2:
				mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_dark_official_2);
				mAppType = APP_TYPE_1;
				mAppUri = Uri.parse("market://details?id=jp.co.selnovex.satbox.monsterscoin_official");
				break;
			}

			// Queues the next pass 10000 ms ahead unless onDestroy has already marked the screen
			// finished.
			if(!mAppFinish){
				//次のイベントを送る
				mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// バナー切替を停止
		mAppFinish = true;
		// Cancels the message still waiting in the queue. Together with mAppFinish, this ends the
		// banner cycle when the activity is destroyed.
		mAppChangeHandler.removeMessages(0);
		super.onDestroy();
	}
}
