/*
 * Fetches the host app's reward currency name once, using the reward URL with the application id
 * as aid, and caches it in a static field for all later calls.
 */
package net.cyvenor.sdk;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * ホストアプリのリワード設定 (オファーウォールに表示する通貨名)
 * Read once from the server and kept for the life of the process.
 */
class DaoReward {

	private static DaoReward mSelf = null;

	private String rewardCurrency;

	static DaoReward getInstance( AppInformation appInformation ) throws Exception {

		if ( mSelf == null ){
			List< NameValuePair > paramList = new ArrayList< NameValuePair >();
			paramList.add( new BasicNameValuePair( "aid", appInformation.getApplicationId() ) );

			JSONObject json = new JSONObject( new AppRequest( appInformation ).get( Const.getUrlReward(), paramList ) );
			DaoReward reward = new DaoReward();
			reward.rewardCurrency = json.getString( "reward_currency" );
			// mSelf is assigned only after the request and the JSON parse both succeed, so a
			// failed fetch throws and is tried again on the next call.
			mSelf = reward;
		}
		return mSelf;

	}

	String getRewardCurrency(){
		return rewardCurrency;
	}

}
