/*
 * Shows a loading screen while the game's manager singletons are set up off the UI thread, then
 * opens the title screen. onCreate posts OBJ_INIT_START to mHandler, which runs
 * ObjectManagerAsyncTask. The task shows a spinner, calls each manager's getInstance in the
 * background, then dismisses the spinner and posts OBJ_INIT_END. On that message the handler
 * starts TitleActivity and finishes this activity. Back-key presses are swallowed while this
 * screen is up.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

public class ObjectInit extends BaseActivity {

	/**
	 * Message codes for mHandler: 0 starts loading and 1 moves to the title screen once loading is
	 * done.
	 */
	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;

	/**
	 * The handler is built while the activity is constructed on the UI thread, so both branches
	 * run there. START comes from onCreate and END from onPostExecute.
	 */
	private Handler mHandler = new Handler(){

		public void handleMessage(Message msg) {

			switch( msg.what ){

			//初期化スタート
			case OBJ_INIT_START:
			{
				new ObjectManagerAsyncTask().execute();

			}
			break;

			//初期化終了
			case OBJ_INIT_END:
			{
				Intent intent = new Intent( ObjectInit.this , TitleActivity.class );
				startActivity( intent );
				// Finishing takes this loader off the back stack, so going back from the title
				// screen does not land here again.
				ObjectInit.this.finish();
			}
			break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView( R.layout.init );

		//初期化をする（onResume は復帰のたびに呼ばれるので、ここで一度だけ）
		mHandler.sendEmptyMessage( OBJ_INIT_START );

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int action = event.getAction();

		// Only the ACTION_DOWN of the back key is consumed, which keeps the user from leaving
		// mid-load; every other key or action goes to the default dispatch.
		if( action == KeyEvent.ACTION_DOWN ){

			switch( event.getKeyCode() ){

			case KeyEvent.KEYCODE_BACK:
			{
				return true;
			}
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * シングルトンオブジェクトを初期化するためのAsync
	 */
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void>{

		private ProgressDialog mDialog;

		private Context mContext;


		public ObjectManagerAsyncTask(){

			mDialog = null;

			// The managers are handed the application context rather than this activity, so what
			// they receive is not tied to this screen's lifetime.
			mContext = ObjectInit.this.getApplication().getApplicationContext();
		}

		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before doInBackground; onPostExecute dismisses this dialog.
			mDialog = new ProgressDialog(ObjectInit.this);
			mDialog.setTitle("");
			mDialog.setMessage("Now Loading...");
			mDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
			mDialog.show();
		}

		/**
		 * Each getInstance call is made for its side effect and its returned instance is
		 * discarded. The calls run on a background thread so the spinner keeps turning during
		 * loading.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			//ガベージコレクションを明示的に行う
			System.gc();

			//音声管理初期化
			VoiceManager.getInstance( mContext );

			//自機管理初期化
			AllyManager.getInstance( mContext );

			//敵初期化
			EnemyManager.getInstance( mContext );

			//弾管理初期化
			AllyBulletManager.getInstance( mContext );

			//アイテムボックス管理初期化
			ItemBoxManager.getInstance( mContext );

			//アイテム管理初期化
			ItemManager.getInstance( mContext );

			//爆発管理初期化
			ExplodeManager.getInstance( mContext );

			//メッセージ管理初期化
			MessageManager.getInstance( mContext );

			//効果音管理初期化
			EffectSoundManager.getInstance( mContext );

			//環境変数管理初期化
			PreferencesManager.getInstance( mContext );

			//画像キャッシュ管理を初期化
			CacheImageManager.getInstance( mContext );

			//ランダム管理初期化
			Random.getInstance();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// 読み込み中に作り直された古い画面なら、新しい画面の読み込みに任せる
			if( ObjectInit.this.isDestroyed() ){
				// Returning here skips both the dismiss and the OBJ_INIT_END message, so a
				// destroyed instance never starts TitleActivity.
				return;
			}

			//画面遷移
			mDialog.dismiss();
			mHandler.sendEmptyMessage( OBJ_INIT_END );
		}

	}
}
