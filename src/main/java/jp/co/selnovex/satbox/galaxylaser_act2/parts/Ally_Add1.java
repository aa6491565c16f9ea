/*
 * Defines one selectable player ship with shield, power and speed caps of 4, 5 and 5. Its
 * constructor loads the ship's sprite set: from CacheImageManager when that manager exists,
 * otherwise decoded from resources with the inherited mOption. setPower keeps the stored power
 * below MAX_POWER.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;

/**
 * 自機クラス
 */
public class Ally_Add1 extends Ally_Base {

	private static final int MAX_SHIELD = 4;
	private static final int MAX_POWER = 5;
	private static final int MAX_SPEED = 5;

	public Ally_Add1(Context context) {

		super(context);
		// readBitmap uses the inherited mContext and mOption, so it runs after the base
		// constructor.
		readBitmap();
	}
	
	public int getMaxShield(){
		return MAX_SHIELD;
	}
	
	/**
	 * AllyBullet_Power uses this value as a power shot's damage.
	 */
	public int getMaxPower(){
		return MAX_POWER;
	}
	
	public int getMaxSpeed(){
		return MAX_SPEED;
	}

	/**
	 * 画像を読み込む
	 */
	private void readBitmap() {

		Resources res = mContext.getResources();

		CacheImageManager cacheManager = CacheImageManager.getObject();
		// The static cache lookups are used only when getObject returns an instance.
		if( cacheManager != null ) {
			mAlly = CacheImageManager.getImageFromResource(R.drawable.ally_add1);
			mAllyShield = CacheImageManager.getImageFromResource(R.drawable.ally_add1_shield);
			mAllyLeft = CacheImageManager.getImageFromResource(R.drawable.ally_add1_left);
			mAllyRight = CacheImageManager.getImageFromResource(R.drawable.ally_add1_right);
			mAlly_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_s);
			mAllyLeft_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_left_s);
			mAllyRight_s = CacheImageManager.getImageFromResource(R.drawable.ally_add1_right_s);
			mAllyInjection = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
		}
		else {
			mAlly = BitmapFactory.decodeResource(res, R.drawable.ally_add1, mOption);
			mAllyShield = BitmapFactory.decodeResource(res, R.drawable.ally_add1_shield, mOption);
			mAllyLeft = BitmapFactory.decodeResource(res, R.drawable.ally_add1_left, mOption);
			mAllyRight = BitmapFactory.decodeResource(res, R.drawable.ally_add1_right, mOption);
			mAlly_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_s, mOption);
			mAllyLeft_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_left_s, mOption);
			mAllyRight_s = BitmapFactory.decodeResource(res, R.drawable.ally_add1_right_s, mOption);
			mAllyInjection = BitmapFactory.decodeResource(res, R.drawable.ally_injection, mOption);
		}
		// Decoded outside the branch, so this image never comes from the cache.
		mAllyDummy = BitmapFactory.decodeResource(res, R.drawable.ally_dummy, mOption);
	}
	
	/**
	 * 各種パワーを設定する
	 * @param power
	 */
	public void setPower(int power) {
		
		// Caps the value at MAX_POWER - 1: 9 is stored as 4, while 4 or 2 are stored as given.
		if( power > MAX_POWER - 1)
			mPower = MAX_POWER - 1;
		else
			mPower = power;
	}
}
