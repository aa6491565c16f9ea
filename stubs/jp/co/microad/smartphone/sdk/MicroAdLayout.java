// Stand-in for the MicroAd banner layout: not the real SDK. It loads no ad and shows a plain box.
package jp.co.microad.smartphone.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class MicroAdLayout extends TextView {
	public MicroAdLayout(Activity activity) {
		super(activity);
		setText("AD");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.GRAY);
		setMinimumHeight(50);
	}

	public void init(Activity activity) {
	}
}
