/*
 * Shows the stage 6 table with the same flow as its sibling screen. It sets the hiscore layout and
 * title, loads scores through the inherited getHighScore with 129, adds a locale-dependent ad, and
 * rotates a promotion banner with a self-reposting Handler. mAppType, mAppUri and mAppFinish hold
 * the rotation state between Handler passes and the banner click. onDestroy ends the rotation. The
 * OK button plays a sound effect, opens ranking selection unless launched with FromRank true, and
 * finishes.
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

/**
 * nightmare6のハイスコアを表示するActivity
 */
public class NightMareHighScoreActivity_Stage6 extends HighScoreBaseActivity {

    /**
     * Application context used as the source of the intent to the ranking selection screen.
     */
    private Context mAppContext;

    // AppLinkBanner関連変数
    private int mAppType;
    /**
     * Bound to the UI thread's looper because it is created in onCreate; only message code 0 is
     * posted.
     */
    private Handler mAppChangeHandler;
    private ImageButton mAppLinkBanner;
    /**
     * Stays null until the first swap runs; the banner click always uses the latest value.
     */
    private Uri mAppUri;
    /**
     * Set in onDestroy so that the next pass does not repost.
     */
    private boolean mAppFinish;
    /**
     * mAppType starts at 0, so the first pass shows image 1 and the next pass shows image 2.
     */
    public static final int APP_TYPE_1 = 0;
    public static final int APP_TYPE_2 = 1;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = this.getApplicationContext();

        // タイトル名設定
        setContentView(R.layout.hiscore);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.ranking_nightmare_stage6);

        // App Promotion Banner
        mAppChangeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Shows the image for the current type, then flips the type for the next pass; an
                // unknown type only reschedules.
                switch (mAppType) {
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
                    default:
                        break;
                }
                if ( !mAppFinish ) {
                    // A 10000 ms repost keeps the banner cycling until mAppFinish is set.
                    mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
                }
            }
        };
        mAppLinkBanner = (ImageButton)findViewById(R.id.link_survival);
        mAppLinkBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, mAppUri);
                try {
                    // A missing activity for the view intent is only logged.
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        
        Button okButton = (Button)findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // タイトルSE再生
                EffectSoundManager manager = EffectSoundManager.getInstance(
                        getApplication().getApplicationContext());
                manager.play(EffectSoundFrequency.Title_SE);
                // 終了する
                boolean fromRanking = getIntent().getBooleanExtra("FromRank", false);
                if (!fromRanking) {
                    Intent intent = new Intent();
                    intent.setClass(mAppContext, RankingSelect.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // ハイスコアテーブルからデータを読み込む
        getHighScore(129);
        // 広告の設定
        LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);
        // Only an exact ja_JP default uses the imported SDK's layout; ja alone or any other locale
        // gets an AdView banner.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            // for Japan
            MicroAdLayout micro_ad = new MicroAdLayout(this);
            micro_ad.init(this);
            ll.addView(micro_ad);
        } else {
            // The ad unit ID comes from the admob_id string resource.
            AdView adView = new AdView(this, AdSize.BANNER, (String) getResources().getText(
                    R.string.admob_id));
            adView.loadAd(new AdRequest());
            ll.addView(adView);
        }
        // Starts the rotation; the message is handled once onCreate has returned.
        mAppChangeHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // バナー切替を停止
        mAppFinish = true;
        // Removes the pending swap so the Handler stops touching this Activity's views after
        // destruction.
        mAppChangeHandler.removeMessages(0);
        super.onDestroy();
    }
}
