/*
 * Keeps one process-wide cache that decodes a fixed list of drawables into a SparseArray keyed by
 * resource ID. The synchronized getInstance is the only method that creates the instance, and it
 * decodes every image up front. getObject and getImageFromResource only read the instance, so they
 * return null until getInstance has run. isCacheEnabled tells a caller whether a bitmap belongs to
 * the cache, so the caller knows not to free it. Nothing in this class clears mSelf, so once
 * loaded the cache stays for as long as the class does.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import jp.co.selnovex.satbox.galaxylaser_act2.R;

/**
 * 画像キャッシュ管理
 * The ships read their images only from here once it exists, so every ship image is preloaded;
 * the explosion frames too, since their classes set a new frame on every move.
 */
public class CacheImageManager {
	/**
	 * Written only inside the synchronized getInstance, and read without a lock by the static
	 * lookups.
	 */
	private static CacheImageManager mSelf = null;

	/**
	 * Only resource IDs listed here are ever cached; any other ID makes getImageFromResource
	 * return null, so the caller has to load that image itself.
	 */
	private static final int[] PRELOAD = {
		// 自機（8機 + 噴射）
		R.drawable.ally_defense, R.drawable.ally_defense_shield, R.drawable.ally_defense_left, R.drawable.ally_defense_right,
		R.drawable.ally_defense_s, R.drawable.ally_defense_left_s, R.drawable.ally_defense_right_s,
		R.drawable.ally_normal, R.drawable.ally_normal_shield, R.drawable.ally_normal_left, R.drawable.ally_normal_right,
		R.drawable.ally_normal_s, R.drawable.ally_normal_left_s, R.drawable.ally_normal_right_s,
		R.drawable.ally_power, R.drawable.ally_power_shield, R.drawable.ally_power_left, R.drawable.ally_power_right,
		R.drawable.ally_power_s, R.drawable.ally_power_left_s, R.drawable.ally_power_right_s,
		R.drawable.ally_add1, R.drawable.ally_add1_shield, R.drawable.ally_add1_left, R.drawable.ally_add1_right,
		R.drawable.ally_add1_s, R.drawable.ally_add1_left_s, R.drawable.ally_add1_right_s,
		R.drawable.ally_add2, R.drawable.ally_add2_shield, R.drawable.ally_add2_left, R.drawable.ally_add2_right,
		R.drawable.ally_add2_s, R.drawable.ally_add2_left_s, R.drawable.ally_add2_right_s,
		R.drawable.ally_add3, R.drawable.ally_add3_shield, R.drawable.ally_add3_left, R.drawable.ally_add3_right,
		R.drawable.ally_add3_s, R.drawable.ally_add3_left_s, R.drawable.ally_add3_right_s,
		R.drawable.ally_nightmare, R.drawable.ally_nightmare_shield, R.drawable.ally_nightmare_left, R.drawable.ally_nightmare_right,
		R.drawable.ally_nightmare_s, R.drawable.ally_nightmare_left_s, R.drawable.ally_nightmare_right_s,
		R.drawable.ally_droid, R.drawable.ally_droid_shield, R.drawable.ally_droid_left, R.drawable.ally_droid_right,
		R.drawable.ally_droid_s, R.drawable.ally_droid_left_s, R.drawable.ally_droid_right_s,
		R.drawable.ally_injection,
		// 爆発
		R.drawable.explode_dummy,
		R.drawable.ally_explode00, R.drawable.ally_explode01, R.drawable.ally_explode02, R.drawable.ally_explode03,
		R.drawable.ally_explode04, R.drawable.ally_explode05, R.drawable.ally_explode06, R.drawable.ally_explode07,
		R.drawable.ally_explode08, R.drawable.ally_explode09, R.drawable.ally_explode10, R.drawable.ally_explode11,
		R.drawable.ally_explode12, R.drawable.ally_explode13, R.drawable.ally_explode14, R.drawable.ally_explode15,
		R.drawable.enemy_explode00, R.drawable.enemy_explode01, R.drawable.enemy_explode02, R.drawable.enemy_explode03,
		R.drawable.enemy_explode04, R.drawable.enemy_explode05, R.drawable.enemy_explode06,
		R.drawable.explode_item00, R.drawable.explode_item01, R.drawable.explode_item02, R.drawable.explode_item03,
		R.drawable.explode_item04, R.drawable.explode_item05, R.drawable.explode_item06, R.drawable.explode_item07,
		R.drawable.explode_item08, R.drawable.explode_item09,
		R.drawable.shield_explode00, R.drawable.shield_explode01, R.drawable.shield_explode02, R.drawable.shield_explode03,
		R.drawable.shield_explode04,
		R.drawable.explosion_big_black00, R.drawable.explosion_big_black01, R.drawable.explosion_big_black02,
		R.drawable.explosion_big_black03, R.drawable.explosion_big_black04, R.drawable.explosion_big_black05,
		R.drawable.explosion_big_black06, R.drawable.explosion_big_black07, R.drawable.explosion_big_black08,
		R.drawable.explosion_big_black09, R.drawable.explosion_big_black10, R.drawable.explosion_big_black11,
		R.drawable.explosion_big_black12, R.drawable.explosion_big_black13,
		R.drawable.explosion_nightmare00, R.drawable.explosion_nightmare01, R.drawable.explosion_nightmare02,
		R.drawable.explosion_nightmare03, R.drawable.explosion_nightmare04, R.drawable.explosion_nightmare05,
		R.drawable.explosion_nightmare06, R.drawable.explosion_nightmare07, R.drawable.explosion_nightmare08,
		R.drawable.explosion_nightmare09, R.drawable.explosion_nightmare10, R.drawable.explosion_nightmare11,
		R.drawable.explosion_nightmare12, R.drawable.explosion_nightmare13
	};

	/**
	 * Maps a resource ID to its decoded bitmap, and is filled once in the constructor and never
	 * changed afterwards.
	 */
	private SparseArray<Bitmap> mCache = new SparseArray<Bitmap>();

	private CacheImageManager(Context context) {
		Resources res = context.getResources();
		BitmapFactory.Options option = new BitmapFactory.Options();
		// ARGB_4444 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 100×100 image takes
		// about 20,000 bytes instead of 40,000.
		option.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// All decoding happens here, on the thread that first calls getInstance, so that call
		// carries the whole loading cost.
		for (int id : PRELOAD) {
			// If a resource cannot be decoded, decodeResource stores null, and that ID then counts
			// as not cached.
			mCache.put(id, BitmapFactory.decodeResource(res, id, option));
		}
	}

	/**
	 * 作成して画像を読み込む
	 */
	public static synchronized CacheImageManager getInstance(Context context) {
		// Because the method is synchronized, two threads racing here still create and decode only
		// one instance.
		if (mSelf == null) {
			mSelf = new CacheImageManager(context);
		}
		return mSelf;
	}

	/**
	 * 作成済みのインスタンス（未作成なら null、作成はしない）
	 */
	public static CacheImageManager getObject() {
		// Lets callers check whether the cache exists without starting the costly load.
		return mSelf;
	}

	/**
	 * キャッシュ済みの画像（無ければ null）
	 */
	public static Bitmap getImageFromResource(int resId) {
		// A single read of mSelf serves both the null check and the lookup.
		CacheImageManager self = mSelf;
		if (self == null) {
			return null;
		}
		// SparseArray.get returns null for an ID that is not in the list.
		return self.mCache.get(resId);
	}

	/**
	 * 画像がキャッシュのものか（キャッシュの画像は解放しない）
	 */
	public boolean isCacheEnabled(int resId) {
		// True only for listed IDs that decoded successfully; for any other image, the caller owns
		// and frees the bitmap.
		return mCache.get(resId) != null;
	}
}
