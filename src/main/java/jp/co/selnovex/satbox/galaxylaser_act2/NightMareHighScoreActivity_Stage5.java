/*
 * Shows one high-score table. onCreate sets the shared hiscore layout and title, loads scores
 * through the inherited getHighScore, and adds an ad banner chosen by locale. It also starts a
 * Handler loop that swaps a promotion banner image every 10 seconds. The loop state (mAppType,
 * mAppUri, mAppFinish) is shared by the Handler, the banner's click listener and onDestroy, all of
 * which run on the UI thread. onDestroy has to run to end that loop. The OK button plays a sound
 * effect and closes the screen, first opening the ranking selection screen unless the caller said
 * it came from there.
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
 * nightmare5のハイスコアを表示するActivity
 */
public class NightMareHighScoreActivity_Stage5 extends HighScoreBaseActivity {

    /**
     * Application context, used as the source when building the intent to the ranking selection
     * screen.
     */
    private Context mAppContext;

    // AppLinkBanner関連変数
    private int mAppType;
    /**
     * Created in onCreate on the UI thread, so its messages are handled there; only message code 0
     * is ever sent.
     */
    private Handler mAppChangeHandler;
    private ImageButton mAppLinkBanner;
    /**
     * Null until the first swap is handled after onCreate returns; the click listener opens
     * whatever URI it holds at click time.
     */
    private Uri mAppUri;
    /**
     * Once true, handleMessage stops scheduling the next swap.
     */
    private boolean mAppFinish;
    /**
     * Values of mAppType, which starts at 0, so the first swap shows image 1 and sets the type to
     * 1.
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
        title.setText(R.string.ranking_nightmare_stage5);

        // App Promotion Banner
        mAppChangeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each pass shows the image for the current type and flips the type, so the banner
                // alternates 1, 2, 1 and so on; any other value leaves the banner unchanged but
                // still reschedules.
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
                    // Reposts itself 10000 ms later, which keeps the rotation going without a
                    // separate timer.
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
                    // If no activity handles the view intent, the exception is logged and the
                    // screen stays as it is.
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
        getHighScore(128);
        // 広告の設定
        LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);
        // Matches only the exact ja_JP locale: a default of plain ja, or en_US, takes the AdView
        // branch instead of the imported SDK's layout.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            // for Japan
            MicroAdLayout micro_ad = new MicroAdLayout(this);
            micro_ad.init(this);
            ll.addView(micro_ad);
        } else {
            // The banner ad unit ID is read from the admob_id string resource.
            AdView adView = new AdView(this, AdSize.BANNER, (String) getResources().getText(
                    R.string.admob_id));
            adView.loadAd(new AdRequest());
            ll.addView(adView);
        }
        // Queues the first swap with no delay; it is handled after onCreate returns, and later
        // swaps follow every 10 seconds.
        mAppChangeHandler.sendEmptyMessage(0);

    }

    @Override
    protected void onDestroy() {
        // バナー切替を停止
        mAppFinish = true;
        // Drops the swap already waiting in the queue so no banner change runs after destruction;
        // the flag set above stops a new one from being queued.
        mAppChangeHandler.removeMessages(0);
        super.onDestroy();
    }
}
