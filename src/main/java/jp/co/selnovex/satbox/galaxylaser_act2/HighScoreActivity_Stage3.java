/*
 * Shows the stage 3 high score ranking with a locale-dependent banner ad and a promotion button
 * whose image changes every ten seconds. onCreate sets the title, wires the OK and promotion
 * buttons, fills the ranking through getHighScore and starts mAppChangeHandler. That handler posts
 * itself again until onDestroy sets mAppFinish and clears its queue. The OK button reads the
 * launching Intent's "FromRank" extra. It either just closes this screen, or opens the next one
 * chosen by the nightmare flag read in onCreate.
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

/**
 * 内容：ハイスコアランキング
 */
public class HighScoreActivity_Stage3 extends HighScoreBaseActivity {
    /* スマートリンク広告変数 */
    private Context mAppContext;
    private ImageButton mAppLinkBanner;
    private Uri mAppUri;
    private boolean mAppFinish;
    public static final int APP_TYPE_1 = 0;
    public static final int APP_TYPE_2 = 1;
    /**
     * Starts at 0 (APP_TYPE_1), so the first handler message shows the first banner image.
     */
    private int mAppType;

    /**
     * 生成時の処理
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* スマートリンク広告 */
        mAppContext = getApplicationContext();

        setContentView(R.layout.hiscore);

        /* ナイトメアモードかどうかを取得 */
        final boolean isNightMare = PreferencesManager.getInstance(getApplication()
                .getApplicationContext()).getNightMareFlag();

        TextView textView = (TextView)findViewById(R.id.title);
        // The layout is the same one the overall ranking uses; only this title marks the stage 3
        // table.
        textView.setText(R.string.ranking_stage3);

        /* スマートリンク広告 */
        mAppLinkBanner = (ImageButton) findViewById(R.id.link_survival);
        mAppLinkBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAppUri is set only by mAppChangeHandler, and the handler's first message runs
                // after onCreate returns.
                Intent intent = new Intent(Intent.ACTION_VIEW, mAppUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no installed app handles market: links, the click is only logged, and
                    // the activity keeps running.
                    e.printStackTrace();
                }
            }
        });
        // [ok]ボタンに対する処理
        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener
                (new View.OnClickListener() {
                    public void onClick(View v) {
                        // 決定音を鳴らす
                        EffectSoundManager.getInstance(getApplication()
                                .getApplicationContext()).play(EffectSoundFrequency.Title_SE);

                        /* ランキングの起動アクティビティの特定フラグを取得 */
                        boolean FromRank = getIntent().getBooleanExtra("FromRank", false);

                        /* 特定フラグが偽の場合→元画面への遷移を行う */
                        if (!FromRank) {
                            // A missing "FromRank" extra counts as false, so this branch runs.
                            // When the caller passed true, no new screen starts and finish alone
                            // returns to the caller.
                            Intent i = new Intent();
                            // isNightMare was captured when onCreate ran, so changing the flag
                            // while this screen is open does not change the target.
                            if(isNightMare) {
                                i.setClass(mAppContext, NightMareHighScoreActivity_Stage3.class);
                            }else {
                                i.setClass(mAppContext, RankingSelect.class);

                            }
                            startActivity(i);
                        }

                        //終了させる
                        finish();
                    }
                }
                );

        // 各セグメントの得点順位取得
        getHighScore(119);

        // Exactly one ad view is added here. Locale.JAPAN is ja_JP, so only that exact locale gets
        // MicroAd. A Japanese locale with no country falls to the AdMob branch.
        LinearLayout ll = (LinearLayout)this.findViewById(R.id.ad_layout);

        // 日本はMicroAD、他の地域はAdmobが表示される
        if(Locale.JAPAN.equals(Locale.getDefault())) {
            MicroAdLayout micro_ad = new MicroAdLayout(this);
            micro_ad.init(this);
            ll.addView(micro_ad);
        }
        else {
            AdView adView = new AdView(this, AdSize.BANNER, (String)getResources().getText(R.string.admob_id));
            adView.loadAd(new AdRequest());
            ll.addView(adView);
        }
        // 一定時間毎にバナーとUrlを切り替える
        mAppChangeHandler.sendEmptyMessage(0);
    }

    private Handler mAppChangeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message shows the image for the current type, flips mAppType and sets the store
            // link, so the two images alternate. Both cases set the same link.
            switch(mAppType) {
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

            if(!mAppFinish) {
                // Posts what=0 again after 10000 ms, which gives one swap every ten seconds.
                mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // バナー切替を停止
        mAppFinish = true;
        // removeMessages drops a swap that is still queued, and mAppFinish stops a handleMessage
        // already running from posting another one after destroy.
        mAppChangeHandler.removeMessages(0);
        super.onDestroy();
    }
}
