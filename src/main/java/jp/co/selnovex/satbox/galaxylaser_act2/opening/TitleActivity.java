/*
 * Runs the title screen. A background TitleThread updates the title images, while a TitleView
 * placed beneath the layout's buttons draws them and redraws itself about every 17 ms while the
 * thread is active. onResume, onPause and onDestroy resume, pause and end that thread. Button
 * clicks go to the ranking screen or to ship selection in normal or nightmare mode, and the static
 * menu helpers are also used by AllyCustom.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;

/**
 * タイトル画面
 */
public class TitleActivity extends BaseActivity implements View.OnClickListener {

	/** 獲得したコイン（AllySelect がトースト表示に使う） */
	public static int mImagenationCoin = 0;

	private TitleThread mThread;
	private TitleView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		mThread = new TitleThread(getApplicationContext());
		// run() は endThread まで終わらないので、アプリの終了を妨げないようにする
		mThread.setDaemon(true);
		mThread.start();

		// The view is added at index 0 so the drawn title sits under the buttons already in the
		// frame.
		mView = new TitleView(this);
		((FrameLayout) findViewById(R.id.title_frame)).addView(mView, 0);

		findViewById(R.id.title_start).setOnClickListener(this);
		findViewById(R.id.title_nightmare).setOnClickListener(this);
		findViewById(R.id.title_ranking).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// ナイトメアはステージ6クリア後に解放
		findViewById(R.id.title_nightmare).setVisibility(
				PreferencesManager.getInstance(getApplicationContext()).getNightMareFlag() ? View.VISIBLE : View.GONE);

		// pauseThread がビューのフラグも落とすので、サイズを設定し直す
		mThread.resumeThread();
		// Before the first layout the width is 0, and onSizeChanged supplies the size instead.
		if (mView.getWidth() > 0) {
			mThread.setViewSize(new Rect(0, 0, mView.getWidth(), mView.getHeight()));
		}
		// invalidate restarts the redraw loop in onDraw, which stops posting itself once the
		// thread is inactive.
		mView.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mThread.pauseThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mThread.endThread();
	}

	@Override
	public void onClick(View v) {
		EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);

		Intent intent;
		if (v.getId() == R.id.title_ranking) {
			intent = new Intent(this, RankingSelect.class);
		} else {
			// Start and nightmare share this branch; the same flag is sent under both extra keys.
			boolean nightmare = v.getId() == R.id.title_nightmare;
			intent = new Intent(this, AllySelect.class);
			intent.putExtra("NightMare", nightmare);
			intent.putExtra("SELECT_NIGHTMARE", nightmare);
		}
		startActivity(intent);
		// The title is finished after leaving it, and the menu's finish item starts a new
		// TitleActivity to come back.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return createMenu(this, menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return selectMenu(this, item);
	}

	/**
	 * オプションメニュー（R.menu.menu）を作る。アイコンは現在のBGM/効果音設定に合わせる
	 * (this screen and AllyCustom; AllySelect, ClearActivity and RankingSelect have their own)
	 */
	static boolean createMenu(BaseActivity activity, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.menu, menu);
		PreferencesManager pref = PreferencesManager.getInstance(activity.getApplicationContext());
		// Both icons use the same on/off drawables, chosen from the saved preference each time the
		// menu is built.
		menu.findItem(R.id.bgm_setting).setIcon(pref.getBgmSetting() ? R.drawable.se_on : R.drawable.se_off);
		menu.findItem(R.id.se_setting).setIcon(pref.getSeSetting() ? R.drawable.se_on : R.drawable.se_off);
		return true;
	}

	/**
	 * メニュー選択（AllySelect と同じ処理）
	 */
	static boolean selectMenu(BaseActivity activity, MenuItem item) {
		// Returns true for every item, including ones with no case here. The BGM and sound-effect
		// items take their new icon from the on/off value that setBgm and setSE return.
		switch (item.getItemId()) {
		case R.id.finish:					/* タイトル画面に戻る */
			EffectSoundManager.getInstance(activity.getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			activity.startActivity(new Intent(activity, TitleActivity.class));
			activity.finish();
			break;
		case R.id.about:					/* 当プログラムの著作権情報を確認する */
			activity.goAboutPage();
			break;
		case R.id.bgm_setting:				/* BGMのON/OFFを切り替える */
			item.setIcon(activity.setBgm() ? R.drawable.se_on : R.drawable.se_off);
			break;
		case R.id.se_setting:				/* 効果音のON/OFFを切り替える */
			item.setIcon(activity.setSE() ? R.drawable.se_on : R.drawable.se_off);
			break;
		case R.id.applink:					/* その他のアプリを見る */
			activity.moreApplicationLink();
			break;
		case R.id.satbox:					/* ホームページに遷移する */
			activity.goHomePage();
			break;
		}
		return true;
	}

	/**
	 * TitleThread の画像を描くビュー
	 */
	private class TitleView extends View {

		public TitleView(Context context) {
			super(context);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Each size change, including the first layout, is passed to the thread.
			mThread.setViewSize(new Rect(0, 0, w, h));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			TitleThread t = mThread;
			// Only mImgBack is tested, so all five images must be ready by the time it is set.
			if (t.mImgBack != null) {
				t.mImgBack.draw(canvas, null);
				t.mImgJet.draw(canvas, null);
				t.mImgAlly.draw(canvas, null);
				t.mImgLogo.draw(canvas, t.mLogoPaint);
				t.mImgAct2Logo.draw(canvas, t.mLogoAct2Paint);
			}
			// スレッドの更新に合わせて再描画
			if (t.mIsActive) {
				// 17 ms gives roughly 58 frames per second (1000 / 17).
				postInvalidateDelayed(17);
			}
		}
	}
}
