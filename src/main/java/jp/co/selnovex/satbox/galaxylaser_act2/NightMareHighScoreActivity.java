/*
 * Shows the nightmare high-score screen. onCreate inflates the nightmare layout, sets the title
 * and has the base class load the score with the argument 130. It then wires a store-link image
 * button and an OK button and adds one ad banner chosen by the default locale. OK plays a sound
 * effect, opens RankingSelect and closes this screen.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class NightMareHighScoreActivity extends HighScoreBaseActivity{
	private Context 			mAppContext;
	private ImageButton			mLinkSurvival;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nightmare);
		mAppContext = getApplicationContext();

		TextView title_txt = (TextView)findViewById(R.id.title);
		title_txt.setText(R.string.nightmare);

		// The argument is passed through unchanged; the stage screens in the other files pass 124
		// to 127 instead.
		getHighScore(130);
		
		mLinkSurvival = (ImageButton)findViewById(R.id.link_survival);
		mLinkSurvival.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.co.selnovex.satbox.galaxylaser_survival"));		//action,data
				// When no installed app handles the market: URI, startActivity throws
				// ActivityNotFoundException. The catch only prints the trace, so the tap does
				// nothing instead of crashing the screen.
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
				Intent intent = new Intent(mAppContext,RankingSelect.class);
				startActivity(intent);
				// finish() after starting RankingSelect removes this screen from the stack, so
				// Back from the ranking menu does not come here again.
				finish();
			}
		});

		//広告の作成
		LinearLayout ll = (LinearLayout)findViewById(R.id.ad_layout);
		
		// Locale.equals compares language, country and variant, so only an exact ja_JP default
		// takes the microAd branch. Japanese with another region, or any other locale, gets the
		// AdMob banner.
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
	}
}
