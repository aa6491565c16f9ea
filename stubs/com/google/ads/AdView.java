// Stand-in for the AdMob banner view (com.google.ads): not the real SDK. It loads no ad and shows a plain box.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
		setMinimumHeight(size.height);
	}

	public void loadAd(AdRequest request) {
	}
}
