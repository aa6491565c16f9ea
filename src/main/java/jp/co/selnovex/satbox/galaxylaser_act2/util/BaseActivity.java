/*
 * Base activity for the game's screens. On creation it sets the shared background width ratio. Its
 * menu actions either open pages named in string resources or flip the BGM and sound-effect
 * settings held in PreferencesManager.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;

/**
 * 各画面の基底Activity（メニューの共通処理）
 */
public class BaseActivity extends Activity {

	/**
	 * 画面幅 / 背景画像(game_background)の幅。BackgroundScroll が縦方向の拡大率に使う
	 */
	public static float re_size_width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 背景画像はデコードせずにサイズだけ取得する（密度による拡縮は decodeResource と同じ）
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Only the image size is filled in, so no memory is spent on pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.game_background, opt);
		// For example, a 1080-pixel-wide screen over a 540-pixel-wide image gives 2.0; each screen
		// that is created overwrites this static value.
		re_size_width = (float) getResources().getDisplayMetrics().widthPixels / opt.outWidth;
	}

	/**
	 * ホームページに遷移する
	 */
	public void goHomePage() {
		openPage(R.string.url_home);
	}

	/**
	 * その他のアプリを見る
	 */
	public void moreApplicationLink() {
		openPage(R.string.url_more_apps);
	}

	/**
	 * 当プログラムの著作権情報を確認する
	 */
	public void goAboutPage() {
		openPage(R.string.url_about);
	}

	private void openPage(int urlId) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
		} catch (ActivityNotFoundException e) {
			// When no app can handle the link, only the stack trace is logged.
			e.printStackTrace();
		}
	}

	/**
	 * BGMのON/OFFを切り替える
	 * @return 切り替え後の設定（true = ON）
	 */
	public boolean setBgm() {
		PreferencesManager pref = PreferencesManager.getInstance(getApplicationContext());
		// The new setting is the stored one inverted.
		boolean on = !pref.getBgmSetting();
		pref.setBgmSetting(on);

		MusicManager music = MusicManager.getInstance(getApplicationContext());
		if (on) {
			// Turning BGM on always starts the stage1 track, looping.
			music.play(R.raw.stage1, true);
		} else {
			music.stop();
		}
		return on;
	}

	/**
	 * 効果音のON/OFFを切り替える
	 * @return 切り替え後の設定（true = ON）
	 */
	public boolean setSE() {
		PreferencesManager pref = PreferencesManager.getInstance(getApplicationContext());
		boolean on = !pref.getSeSetting();
		pref.setSeSetting(on);
		return on;
	}
}
