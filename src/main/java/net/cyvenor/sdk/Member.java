package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会員(メンバーシップ)の確認を行う Receiver
 * A reward makes the membership confirmed for term milliseconds; until the first reward, and after
 * a term ends, maxFreeReward checks pass free. The state is kept in the SDK's preference file.
 */
class Member implements Receiver {

	private static final String KEY_REWARD_TIME = "cyvenor_member_reward_time";
	private static final String KEY_FREE_COUNT = "cyvenor_member_free_count";

	private SharedPreferences pref;
	private long term;
	private int maxFreeReward;

	Member( Activity activity, long term, int maxFreeReward ){

		this.pref = activity.getSharedPreferences( CyvenorFactory.PREFERENCE_NAME, Context.MODE_PRIVATE );
		this.term = term;
		this.maxFreeReward = maxFreeReward;

	}

	@Override
	public boolean retrieve( int currencyAmount, TapHistory tapHistory ){

		// 成果が届いた時刻から term の間は会員
		return pref.edit().putLong( KEY_REWARD_TIME, System.currentTimeMillis() ).commit();

	}

	/**
	 * Each call inside no term uses one of the free checks.
	 */
	boolean isConfirmed(){

		if ( System.currentTimeMillis() - pref.getLong( KEY_REWARD_TIME, 0 ) < term ){
			return true;
		}

		int freeCount = pref.getInt( KEY_FREE_COUNT, 0 );
		if ( freeCount < maxFreeReward ){
			pref.edit().putInt( KEY_FREE_COUNT, freeCount + 1 ).commit();
			return true;
		}
		return false;

	}

}
