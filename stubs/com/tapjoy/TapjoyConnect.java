// Stand-in for the Tapjoy offers SDK: not the real SDK. It connects nowhere, and its offers give nothing.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect sInstance;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		sInstance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void showOffers() {
	}
}
