/*
 * Shows the player's own local scores. onScoreEntry reads 99 entries from the prefkey
 * SharedPreferences under the LOCAL sub-key and hands them to a RankAdapter for the list. Below
 * the list sit an ad chosen by locale and a link banner. A Handler swaps the banner's image every
 * 10 seconds through the shared fields mAppType, mAppUri and mAppFinish. The OK button plays a
 * sound, opens HighScoreActivity and finishes this screen, and tapping a list row does nothing.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

public class MyScore extends HighScoreBaseActivity {

	private ListView mListView;

	private Context mAppContext;

	/**
	 * Sub-key placed inside every preference key that onScoreEntry reads, for example MyScoreACT2
	 * + LOCAL + 01.
	 */
	private String rankID = "LOCAL";

	// id
	public static final int APP_TYPE_1 = 0;
	public static final int APP_TYPE_2 = 1;
	private int mAppType;
	private Uri mAppUri;
	private boolean mAppFinish;
	private ImageButton mAppLinkBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAppContext = this.getApplicationContext();
		setContentView(R.layout.myscore);

		// リスト設定
		mListView = (ListView) findViewById(R.id.ranklistview);
		// Registered with an empty body, so row taps have no effect.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// No Action
			}
		});

		// リンクバナー
		mAppLinkBanner = (ImageButton) findViewById(R.id.link_survival);
		mAppLinkBanner
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
				// Unlike the stage screens, OK always moves on to HighScoreActivity, with no
				// FromRank or nightmare check.
				Intent intent = new Intent();
				intent.setClass(mAppContext, HighScoreActivity.class);
				startActivity(intent);
				MyScore.this.finish();
			}
		});

		// スコア表示処理
		onScoreEntry(rankID);

		// 広告表示処理
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);
		// Only a default locale equal to Locale.JAPAN (ja, JP) gets MicroAd; every other locale
		// gets AdMob.
		if (Locale.JAPAN.equals(Locale.getDefault())) {
			// Mi-Adの設定
			MicroAdLayout micro_ad = new MicroAdLayout(this);
			micro_ad.init(this);
			ll.addView(micro_ad);
		} else {
			// AdMobの設定
			AdView adView = new AdView(this, AdSize.BANNER, (String)getResources().getText(R.string.admob_id));
			adView.loadAd(new AdRequest());
			ll.addView(adView);
		}

		// Starts the banner rotation. It is handled after onCreate returns, showing image 1 first.
		mAppChangeHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		// バナー切替を停止
		mAppFinish = true;
		// Drops the queued swap. The flag set above stops a swap already running from posting
		// again.
		mAppChangeHandler.removeMessages(0);
		super.onDestroy();
	}

	// スコア登録
	private synchronized void onScoreEntry(String subPrefID) {

		// ローカル処理
		SharedPreferences pref = this.getSharedPreferences("prefkey",
				Context.MODE_PRIVATE);

		// Filled in rank order 1 to 99, so list position p holds rank p + 1.
		List<RankStrDelivery> dataList = new ArrayList<RankStrDelivery>();

		// 以下ランキングデータ
		for (int i = 0; i < 99; i++) {
			int intRankNo = i + 1;
			// Zero-pads to two digits. For example, rank 7 becomes 07, giving the score key
			// MyScoreACT2LOCAL07.
			String strRankNo = String.format("%02d", intRankNo);
			String strScore;
			String strYMD;
			String strHMS;
			int charNo;
			// A missing score reads as 0 and is shown as the text 0.
			strScore = String.valueOf(pref.getInt("MyScoreACT2"
					+ subPrefID + strRankNo, 0));
			// A missing date defaults to 9999/99/99 99:99:99, which splits below into 9999/99/99
			// and 99:99:99.
			String strDate = pref.getString("MyDateACT2" + subPrefID
					+ strRankNo, "9999/99/99 99:99:99");
			// 日付部分と時刻部分に分割
			strYMD = strDate.substring(0, 10);
			// A stored date must hold at least 19 characters, with the date in characters 0–9 and
			// the time in 11–18; otherwise substring throws StringIndexOutOfBoundsException.
			strHMS = strDate.substring(11, 19);
			// The stored value is passed on unchanged. A missing entry falls back to the
			// explode_dummy drawable id.
			charNo = pref.getInt("MyCharACT2" + subPrefID + strRankNo,
					R.drawable.explode_dummy);
			dataList.add(new RankStrDelivery(intRankNo, charNo, strScore,
					strYMD, strHMS));
		}

		RankAdapter rankAdapter = new RankAdapter(this, R.layout.row_my,
				dataList);
		// Finds the same ListView already held in mListView, since both lookups use ranklistview
		// in this layout.
		ListView rankListView = (ListView) findViewById(R.id.ranklistview);
		rankListView.setAdapter(rankAdapter);

	}

	private Handler mAppChangeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Toggles the type: 0 shows image 1 and sets 1, and 1 shows image 2 and sets 0. The
			// images alternate every 10 seconds.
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
				// Re-posts the message 10000 ms later, repeating until onDestroy sets mAppFinish.
				mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}

	};

}
