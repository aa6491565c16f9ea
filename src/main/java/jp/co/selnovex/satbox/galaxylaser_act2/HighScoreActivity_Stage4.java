/*
 * Shows the stage 4 high-score screen. It fills the shared hiscore layout, passes 120 to the base
 * class's getHighScore for the score display, and adds one banner ad chosen by the default locale.
 * A Handler swaps the link banner's image every 10 seconds. The swap, the banner click and
 * onDestroy share the fields mAppType, mAppUri and mAppFinish. The OK button plays a sound and
 * opens a next screen unless the intent carries FromRank set to true; in both cases it then
 * finishes this activity.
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
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.RankingSelect;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

public class HighScoreActivity_Stage4 extends HighScoreBaseActivity {

	// id
	public static final int APP_TYPE_1 = 0;
	public static final int APP_TYPE_2 = 1;
	private Context mAppContext;
	/**
	 * Starts at 0 (APP_TYPE_1), so the first handled message shows banner image 1.
	 */
	private int mAppType;
	/**
	 * Target of the banner click. It stays null until the handler's first message runs, and that
	 * message is only queued at the end of onCreate.
	 */
	private Uri mAppUri;
	/**
	 * Set only in onDestroy. Once it is true, the handler stops posting its next swap.
	 */
	private boolean mAppFinish;
	private ImageButton mAppLinkBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mAppContext = this.getApplicationContext();

		// レイアウト設定
		setContentView(R.layout.hiscore);

		// Read once here and captured by the OK listener, so a flag change while this screen is
		// open does not change where OK leads.
		boolean isNightMare = PreferencesManager.getInstance(
				this.getApplication().getApplicationContext())
				.getNightMareFlag();

		// タイトル設定
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.ranking_stage4);

		// リンクバナー
		mAppLinkBanner = (ImageButton) findViewById(R.id.link_survival);
		mAppLinkBanner.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the current mAppUri in whatever app handles the market scheme. If none is
				// installed, the ActivityNotFoundException is only logged and the screen stays as
				// it is.
				Intent intent = new Intent(Intent.ACTION_VIEW, mAppUri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		// OKボタン
		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EffectSoundManager
						.getInstance(
								getApplication().getApplicationContext()).play(
								EffectSoundFrequency.Title_SE);

				// A missing FromRank extra counts as false, so a plain launch goes on to a next
				// screen. With FromRank true, the activity only finishes.
				if (!getIntent().getBooleanExtra("FromRank", false)) {
					Intent intent = new Intent();
					// Nightmare mode leads to the nightmare stage 4 ranking; otherwise OK leads to
					// the ranking selection.
					if (isNightMare) {
						intent.setClass(mAppContext,
								NightMareHighScoreActivity_Stage4.class);
					} else {
						intent.setClass(mAppContext, RankingSelect.class);
					}
					startActivity(intent);
				}
				// Runs after both branches, so this screen leaves the back stack in every case.
				HighScoreActivity_Stage4.this.finish();
			}
		});

		// スコア表示処理
		getHighScore(120);

		// 広告表示処理
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);
		// Only an exact match with Locale.JAPAN (language ja, country JP) gets the MicroAd banner.
		// Every other default locale, including ja with another country, gets the AdMob banner.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			// Mi-Adの設定
			MicroAdLayout micro_ad = new MicroAdLayout(this);
			micro_ad.init(this);
			ll.addView(micro_ad);
		} else {
			// AdMobの設定
			// ①: Create the adView.
			AdView adView = new AdView(this, AdSize.BANNER, (String) this
					.getResources().getText(R.string.admob_id));
			// ②: Add the adView to it.
			adView.loadAd(new AdRequest());
			ll.addView(adView);
		}

		// Starts the banner rotation. The message is handled after onCreate returns: it shows
		// image 1 and queues the next swap.
		mAppChangeHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// バナー切替を停止
		mAppFinish = true;
		// Drops the queued swap. The flag set above also keeps any swap that still runs from
		// posting another one.
		mAppChangeHandler.removeMessages(0);
		super.onDestroy();
	}

	private Handler mAppChangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Alternates the two types: 0 shows image 1 and sets 1, and 1 shows image 2 and sets
			// 0. The images therefore run 1, 2, 1, … at 10-second steps.
			switch (mAppType) {
			case APP_TYPE_1:
				mAppLinkBanner
						.setBackgroundResource(R.drawable.link_appadvertise_dark_official_1);
				mAppType = APP_TYPE_2;
				mAppUri = Uri
						.parse("market://details?id=com.example.monsterscoin");
				break;
			case APP_TYPE_2:
				mAppLinkBanner
						.setBackgroundResource(R.drawable.link_appadvertise_dark_official_2);
				mAppType = APP_TYPE_1;
				mAppUri = Uri
						.parse("market://details?id=com.example.monsterscoin");
				break;
			default:
				break;
			}

			if (!mAppFinish) {
				// Re-posts the same message 10000 ms later, which keeps the cycle going until
				// onDestroy.
				mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}

	};

}
