/*
 * Runs one stage: it reads the stage number and the ship state carried over from the launching
 * Intent, hands them to the StageView, and registers itself as every listener the view offers.
 * Callbacks from the view update the score and shield HUD, drive MusicManager, and on game over or
 * clear save or forward the running score and leave for the next screen. Most callbacks post their
 * work with runOnUiThread. mScore is a running total that setScore keeps up to date and that
 * gameOver and Clear read. onDestroy uses mDrawing and mPass, which ready and pause set, to wait
 * for a drawing pass before stopping the view.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.selnovex.satbox.galaxylaser_act2.event.ClearListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.GameOverListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.GameStartListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.MusicListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.PauseListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ScoreListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ShieldListener;
import jp.co.selnovex.satbox.galaxylaser_act2.event.ViewReleaseListener;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.ClearActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.GalaxyLaserACT2App;
import jp.co.selnovex.satbox.galaxylaser_act2.view.StageView;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

/**
 * ゲーム画面（StageView と HUD）<br>
 * StageView のリスナーは描画スレッドから呼ばれるので、画面の処理はメインスレッドに渡す。
 */
public class GameActivity extends BaseActivity implements ShieldListener, ScoreListener,
		MusicListener, GameOverListener, ClearListener, ViewReleaseListener, GameStartListener,
		PauseListener {

	private StageView mStageView;
	private TextView mScoreText;
	private TextView mShieldText;
	private TextView mReadyText;

	private int mCharNo;			//キャラクター番号
	private int mShotPower;			//機体のパワー（プレイ中は変わらない）
	private boolean mNightMare;		//ナイトメアモードか否か
	private int mBeforeScore;		//ステージ開始時の総合スコア
	/**
	 * Only setScore adds to this, and gameOver and Clear read it from whatever thread calls them.
	 */
	private volatile int mScore;	//総合スコア（描画スレッドで加算）
	/**
	 * pause increases this once per loop pass, and onDestroy compares it with a snapshot to see
	 * that a pass has finished.
	 */
	private volatile int mPass;		//描画ループの周回数
	/**
	 * ready sets this, and onDestroy only waits for a pass if it was set.
	 */
	private boolean mDrawing;		//描画スレッドを開始したか

	/**
	 * Resets the application-wide gameover_flg, which onDestroy, gameOver and Clear all set back
	 * to true.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((GalaxyLaserACT2App) getApplication()).gameover_flg = false;
		setContentView(R.layout.game);

		Intent intent = getIntent();
		mCharNo = intent.getIntExtra("CharNo", 0);
		int stage = intent.getIntExtra("Stage", 1);
		mNightMare = intent.getBooleanExtra("NightMare", false);
		mShotPower = intent.getIntExtra("ShotPower", 0);
		// mScore starts from the carried-over total, so scores add up across stages, while
		// mBeforeScore is kept for ClearActivity.
		mBeforeScore = intent.getIntExtra("Score", 0);
		mScore = mBeforeScore;

		// サーフェス生成前に設定する。setNightMareFlag は内部ステージ（StageManager にも渡る）に６を足すので setStage の後に一度だけ
		mStageView = (StageView) findViewById(R.id.stage_view);
		mStageView.setStage(stage);
		mStageView.setNightMareFlag(mNightMare);
		mStageView.setAllySelected(mCharNo);
		// 続きのステージは前のステージの機体の状態を引き継ぐ
		mStageView.SetCharSeleFlg(!intent.getBooleanExtra("Clear", false));
		// When the extras are missing, Shot defaults to 1 and ShotSpeed, Shield and Status default
		// to 0.
		mStageView.SetShot(intent.getIntExtra("Shot", 1));
		mStageView.SetShotPower(mShotPower);
		mStageView.SetShotSpeed(intent.getIntExtra("ShotSpeed", 0));
		mStageView.SetShield(intent.getIntExtra("Shield", 0));
		mStageView.SetStatus(intent.getIntExtra("Status", 0));

		// Every listener is this activity, so each StageView event arrives at one of the methods
		// below.
		mStageView.setOnShieldListener(this);
		mStageView.setOnScoreListener(this);
		mStageView.setOnMusicListener(this);
		mStageView.setOnGameOverListener(this);
		mStageView.setOnClearListener(this);
		mStageView.setOnReleaseListener(this);
		mStageView.setOnGameStartListener(this);
		mStageView.setOnPauseListener(this);

		mScoreText = (TextView) findViewById(R.id.hud_score);
		mShieldText = (TextView) findViewById(R.id.hud_shield);
		mReadyText = (TextView) findViewById(R.id.hud_ready);
		((TextView) findViewById(R.id.hud_stage)).setText(getString(
				mNightMare ? R.string.game_nightmare_stage : R.string.game_stage, mStageView.getStage()));
		// The HUD starts from the carried-over score and from the shield value read back from the
		// view after SetShield.
		mScoreText.setText(getString(R.string.game_score, mScore));
		mShieldText.setText(getString(R.string.game_shield, mStageView.GetShield()));
	}

	@Override
	protected void onDestroy() {
		((GalaxyLaserACT2App) getApplication()).gameover_flg = true;
		// The snapshot is taken before release, so any pause call made after release starts counts
		// as a finished pass.
		int pass = mPass;
		mStageView.release();
		// 描画中の周回が終わってからマネージャーを解放する（最大 0.2 秒待つ）
		try {
			// The loop ends as soon as mPass changes. If drawing never started, it does not wait
			// at all; if no pass ends, it gives up after 20 sleeps of 10 ms.
			for (int i = 0; mDrawing && mPass == pass && i < 20; i++) {
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The view is only stopped after the wait, so a pass already in progress can finish with
		// its managers intact.
		mStageView.stopView();
		super.onDestroy();
	}

	@Override
	public void setShield(final int shield, int shotSpeed) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The shield value is captured as final for the Runnable, and shotSpeed is not
				// shown.
				mShieldText.setText(getString(R.string.game_shield, shield));
			}
		});
	}

	@Override
	public void setScore(int score) {
		// A zero delta changes nothing, so no UI post is made for it.
		if (score != 0) {
			mScore += score;
			// The total is copied so the posted text shows the value from this call even if later
			// calls add more before it runs.
			final int total = mScore;
			runOnUiThread(new Runnable() {
				public void run() {
					mScoreText.setText(getString(R.string.game_score, total));
				}
			});
		}
	}

	@Override
	public void playMusic(final int rawResId, final boolean loop) {
		runOnUiThread(new Runnable() {
			public void run() {
				// All music calls go through the MusicManager instance obtained with the
				// application context.
				MusicManager.getInstance(getApplicationContext()).play(rawResId, loop);
			}
		});
	}

	@Override
	public void stopMusic() {
		runOnUiThread(new Runnable() {
			public void run() {
				MusicManager.getInstance(getApplicationContext()).stop();
			}
		});
	}

	@Override
	public void suspend() {
		runOnUiThread(new Runnable() {
			public void run() {
				MusicManager.getInstance(getApplicationContext()).pause();
			}
		});
	}

	@Override
	public void resume() {
		runOnUiThread(new Runnable() {
			public void run() {
				MusicManager.getInstance(getApplicationContext()).resume();
			}
		});
	}

	/**
	 * ゲームオーバー：ローカルスコアを保存し、総合スコアをオンラインランキングに登録してタイトルへ
	 */
	@Override
	public void gameOver() {
		((GalaxyLaserACT2App) getApplication()).gameover_flg = true;
		// 下１桁がキャラクター番号
		final int packed = mScore * 10 + mCharNo;
		runOnUiThread(new Runnable() {
			public void run() {
				// Worked example: with a score of 1234 and character 5, the packed value is 12345,
				// and this value is saved locally under "LOCAL".
				new GameMyEntry(getApplicationContext(), "LOCAL", packed).onMyScoreEntry();
				// The ranking ID is 130 in nightmare mode and 123 otherwise.
				RegistScoreController controller = new RegistScoreController(mNightMare ? 130 : 123,
						packed, PreferencesManager.getInstance(getApplicationContext()).getName());
				controller.setActivity(GameActivity.this);
				// The listener only shows a toast with the result of the upload.
				controller.setOnFinishListener(new HttpCommunicationListener() {
					@Override
					public void onFinish(boolean success) {
						Toast.makeText(getApplicationContext(), success ? "Score entry completion."
								: "Score entry failure.", Toast.LENGTH_LONG).show();
					}
				});
				controller.registScore();
				// The title screen opens right after registScore is called, without waiting for
				// onFinish.
				startActivity(new Intent(GameActivity.this, TitleActivity.class));
				finish();
			}
		});
	}

	/**
	 * クリア：星の数、スコア、機体の状態を ClearActivity に渡す
	 */
	@Override
	public void Clear() {
		((GalaxyLaserACT2App) getApplication()).gameover_flg = true;
		// The ship and item state is read on the calling thread before anything is posted; only
		// the activity switch runs on the UI thread.
		AllyManager ally = AllyManager.getInstance(getApplicationContext());
		ItemManager item = ItemManager.getInstance(getApplicationContext());
		final Intent intent = new Intent(this, ClearActivity.class);
		intent.putExtra("CharNo", mCharNo);
		intent.putExtra("Shot", ally.getObject().getShot());
		intent.putExtra("ShotPower", mShotPower);
		intent.putExtra("ShotSpeed", ally.getShotSpeed());
		// The shield is read again for Status: a shield of 2 gives 9 (stop bit plus shield bit),
		// and a shield of 0 gives 1.
		intent.putExtra("Shield", ally.getShield());
		// 停止画像の状態ビット（1:停止 8:シールド）
		intent.putExtra("Status", ally.getShield() > 0 ? 9 : 1);
		intent.putExtra("Stage", mStageView.getStage());
		// The star arrays are cloned, so the Intent keeps copies that later changes to
		// ItemManager's arrays do not reach.
		intent.putExtra("StarSNum", item.getStarSNum().clone());
		intent.putExtra("StarBNum", item.getStarBNum().clone());
		intent.putExtra("Score", mScore);
		// ClearActivity receives both the score at the start of the stage and the current total.
		intent.putExtra("BeforeScore", mBeforeScore);
		// ClearActivity は小文字の m で読む
		intent.putExtra("Nightmare", mNightMare);
		runOnUiThread(new Runnable() {
			public void run() {
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void releaseFinish() {
		// Once the view reports that its release is done, endView finishes shutting it down.
		mStageView.endView();
	}

	@Override
	public void ready() {
		// Setting this tells onDestroy that a drawing loop exists and is worth waiting for.
		mDrawing = true;
		mReadyText.setVisibility(View.VISIBLE);
	}

	@Override
	public void readyEnd() {
		runOnUiThread(new Runnable() {
			public void run() {
				mReadyText.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void pause() {
		// Called on every loop pass; the count only serves onDestroy's wait.
		mPass++;
	}
}
