/*
 * Reads and writes the game's saved settings and progress in the private SharedPreferences file
 * named by PREF_NAME: the nightmare unlock, points, first-dialog flag, BGM and sound-effect
 * switches, player name and ship lock flags. Each setter writes with commit, which saves
 * synchronously before returning. The getter defaults apply while a key has never been written.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 環境変数管理（SharedPreferences）
 */
public class PreferencesManager {
	private static PreferencesManager mSelf = null;

	private static final String PREF_NAME = "prefkey";
	private static final String KEY_NIGHTMARE = "NightMare";
	private static final String KEY_POINT = "Point";
	private static final String KEY_DLG = "DlgFlg";
	private static final String KEY_BGM = "Bgm";
	private static final String KEY_SE = "Se";
	private static final String KEY_NAME = "Name";

	private SharedPreferences mPref;

	private PreferencesManager(Context context) {
		mPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new PreferencesManager(context);
		}
		return mSelf;
	}

	public void release() {
		// Dropping the instance makes the next getInstance fetch the SharedPreferences again from
		// the Context it is given.
		mSelf = null;
	}

	// ナイトメアモード解放済みか
	public boolean getNightMareFlag() {
		return mPref.getBoolean(KEY_NIGHTMARE, false);
	}

	public void setNightMareFlag(boolean flag) {
		mPref.edit().putBoolean(KEY_NIGHTMARE, flag).commit();
	}

	/**
	 * 機体がまだロックされているか（"BuyAlly1".."BuyAlly5"、初期値はロック）
	 */
	public boolean getBuyAlly(String key) {
		// The caller supplies the key; an unwritten key reads as true, meaning still locked, so
		// setBuyAlly(key, false) unlocks that ship.
		return mPref.getBoolean(key, true);
	}

	public void setBuyAlly(String key, boolean lock) {
		mPref.edit().putBoolean(key, lock).commit();
	}

	public int getPoint() {
		return mPref.getInt(KEY_POINT, 0);
	}

	public void setPoint(int point) {
		mPref.edit().putInt(KEY_POINT, point).commit();
	}

	// 初回ダイアログを表示済みか
	public boolean getDlgFlg() {
		return mPref.getBoolean(KEY_DLG, false);
	}

	public void setDlgFlg(boolean flag) {
		mPref.edit().putBoolean(KEY_DLG, flag).commit();
	}

	public boolean getBgmSetting() {
		// Both sound switches default to on.
		return mPref.getBoolean(KEY_BGM, true);
	}

	public void setBgmSetting(boolean on) {
		mPref.edit().putBoolean(KEY_BGM, on).commit();
	}

	public boolean getSeSetting() {
		return mPref.getBoolean(KEY_SE, true);
	}

	public void setSeSetting(boolean on) {
		mPref.edit().putBoolean(KEY_SE, on).commit();
	}

	public String getName() {
		return mPref.getString(KEY_NAME, "");
	}

	public void setName(String name) {
		mPref.edit().putString(KEY_NAME, name).commit();
	}
}
