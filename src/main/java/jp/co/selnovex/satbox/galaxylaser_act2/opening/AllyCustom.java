/*
 * Shows the chosen ship with its stat gauges, then starts the game with that ship's starting
 * values. onCreate reads the ship number, stage and nightmare flag from the Intent, builds the
 * ship once only to read its maximum shield, and fills three gauges. The Go button passes all of
 * this, plus the first shot and the fire interval, to GameActivity, while Back returns to ship
 * selection carrying the stage and nightmare flag.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import jp.co.selnovex.satbox.galaxylaser_act2.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.view.SelectView;

/**
 * 選んだ味方機の確認画面（初期ステータスを表示してゲームを開始する）
 */
public class AllyCustom extends BaseActivity {

	/* CharNo の順の機体画像 */
	private static final int[] ALLY_IMAGE = {
			R.drawable.select_ally_1_r, R.drawable.select_ally_2_r, R.drawable.select_ally_3_r,
			R.drawable.select_ally_4_r, R.drawable.select_ally_5_r, R.drawable.select_ally_6_r,
			R.drawable.select_ally_7_r, R.drawable.select_ally_8_r
	};

	/* 初期ショット（1:通常） */
	private static final int FIRST_SHOT = 1;

	private static final int[] GAUGE_ID = { R.id.custom_laser, R.id.custom_speed, R.id.custom_guard };

	private int mCharNo;
	private int mStage;
	private boolean mNightMare;
	private int mShield;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ally_custom);

		Intent intent = getIntent();
		// CharNo indexes ALLY_IMAGE, so it must be 0 to 7.
		mCharNo = intent.getIntExtra("CharNo", 0);
		mStage = intent.getIntExtra("Stage", 1);
		mNightMare = intent.getBooleanExtra("NightMare", false);

		// 初期ステータスは機体クラスの値
		Ally_Base ally = SelectView.createAlly(getApplicationContext(), mCharNo);
		mShield = ally.getMaxShield();
		// The ship was built only to read its maximum shield, so its images are freed at once.
		ally.release();

		((ImageView) findViewById(R.id.custom_ally)).setImageResource(ALLY_IMAGE[mCharNo]);
		// ゲージはギャラリーの位置で指定する（先頭2機は入れ替え）
		int position = mCharNo == 0 ? 1 : mCharNo == 1 ? 0 : mCharNo;
		// Only ships 0 and 1 swap places: CharNo 0 draws the gauges for position 1, CharNo 1 for
		// position 0, and CharNo 5 stays 5. Each gauge gets its index from GAUGE_ID order: 0
		// laser, 1 speed, 2 guard.
		for (int i = 0; i < GAUGE_ID.length; i++) {
			((SelectView) findViewById(GAUGE_ID[i])).setType(position, i);
		}

		findViewById(R.id.custom_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectSoundManager.getInstance(getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				Intent game = new Intent(AllyCustom.this, GameActivity.class);
				game.putExtra("CharNo", mCharNo);
				game.putExtra("Stage", mStage);
				game.putExtra("NightMare", mNightMare);
				game.putExtra("Shot", FIRST_SHOT);
				// The game starts with the shield full, at the ship's maximum.
				game.putExtra("Shield", mShield);
				// 連射レベルは StageView の初期値から始まり、スピードアイテムで機体の最大まで上がる
				game.putExtra("ShotSpeed", AllyManager.GetShotMinFrame());
				startActivity(game);
				// Finishing removes this screen from the back stack, so leaving the game does not
				// return here.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るキーは機体選択へ
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the stage and nightmare flag are sent back; the ship number is not.
			Intent intent = new Intent(this, AllySelect.class);
			intent.putExtra("Stage", mStage);
			intent.putExtra("NightMare", mNightMare);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int id : GAUGE_ID) {
			((SelectView) findViewById(id)).release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu building and handling are shared with TitleActivity's static helpers.
		return TitleActivity.createMenu(this, menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return TitleActivity.selectMenu(this, item);
	}
}
