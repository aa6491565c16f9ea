/*
 * Runs the ally selection screen: a gallery of allies in which positions 3 to 7 stay locked while
 * their saved flag is set and must be bought with points, and any other tap opens AllyCustom with
 * the ally number, stage and nightmare flag. Points are read and written through
 * PreferencesManager, drawn as digit images by setNowPoint, and raised when the reward SDK calls
 * retrieve, which passes a toast to mDispCoinHandler. A second handler animates three arrows every
 * 300 ms until onDestroy stops it. onStart must run before setNowPoint, because onStart fills the
 * digit views.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.opening;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.directtap.DirectTap;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.tapjoy.TapjoyConnect;

import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_act2.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.view.SelectView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import net.cyvenor.sdk.CyvenorFactory;
import net.cyvenor.sdk.Receiver;
import net.cyvenor.sdk.TapHistory;

public class AllySelect extends BaseActivity implements AdapterView.OnItemClickListener, Receiver{

	/**
	 * Supplies the gallery items and the unlocked images swapped in after a purchase; onDestroy
	 * recycles it last, after every view that uses it is released.
	 */
	private AllySelectAdapter _adapter;
	private TextView _adCount;
	private ImageView _countImage;
	private Button mBtnMoreCoin;
	private CustomGallery _gallery;
	/**
	 * Set once an ally is chosen so further taps are ignored while the activity finishes; it is
	 * never cleared because the activity always finishes right after.
	 */
	private boolean _clickFlag = false;
	private int _gallery_space;
	/**
	 * Loaded from the BuyAlly1 to BuyAlly5 keys in onCreate; true means gallery positions 3 to 7
	 * are still locked, and onItemClick clears a flag once its price is paid.
	 */
	private boolean mCharNo4Lock;
	private boolean mCharNo5Lock;
	private boolean mCharNo6Lock;
	private boolean mCharNo7Lock;
	private boolean mCharNo8Lock;

	/**
	 * Prices for gallery positions 3, 4, 5, 6 and 7 in turn, compared with the saved point total
	 * before it is reduced.
	 */
	private static final int CHAR_4_UNLOCK_POINT = 8000;
	private static final int CHAR_5_UNLOCK_POINT = 10000;
	private static final int CHAR_6_UNLOCK_POINT = 15000;
	private static final int CHAR_7_UNLOCK_POINT = 20000;
	private static final int CHAR_8_UNLOCK_POINT = 40000;

	/**
	 * Digit views filled in onStart; index i holds the 10^i place, so index 0 is the ones digit.
	 */
	private ImageView [] mNowPointView;

	/**
	 * Ordered ones to ten-thousands to match the digit order that setNowPoint writes, least
	 * significant first.
	 */
	private int[] NOW_POINT_LAYOUT = {R.id.point_num_1, R.id.point_num_10
			, R.id.point_num_100, R.id.point_num_1000, R.id.point_num_10000
	};

	public static final String CHAR_4_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_4_LOCK";
	public static final String CHAR_5_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_5_LOCK";
	public static final String CHAR_6_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_6_LOCK";
	public static final String CHAR_7_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_7_LOCK";
	public static final String CHAR_8_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_8_LOCK";

	/**
	 * The first two gallery positions send their ally numbers swapped: position 0 opens ally 1 and
	 * position 1 opens ally 0.
	 */
	private static final int POSITION_DEFENS = 0;
	private static final int POSITION_NORMAL = 1;
	/**
	 * Gallery spacing in dp, turned into pixels in onCreate.
	 */
	private static final int DIP_SPACE = 2;

	/**
	 * Taken from the incoming intent with a default of 1 and handed on unchanged to AllyCustom.
	 */
	private int _stage;
	private boolean _select_night;
	private boolean _nightmare;
	/**
	 * Guards the reward button so a click that arrives during another click is ignored;
	 * HomeReceiver also clears it when system dialogs close.
	 */
	private boolean mAdClickFlg;
	private ImageView mLoadView;
	private HomeReceiver mHomeRceiver;
	private boolean mNetConnectFlg;
	/**
	 * Once true, mHandler stops posting its next arrow frame.
	 */
	private boolean mFinishFlg;
	/**
	 * Frame counter for the arrow animation, stepping through 0 to 4.
	 */
	private int mAnimNo;
	private boolean mTimeOverFlg;

	/**
	 * Filled in reverse: index 0 is arrow3 and index 2 is arrow1, so the animation shows arrow3
	 * first.
	 */
	private ImageView [] mArrow;

	/**
	 * Name of the preference file opened in retrieve.
	 */
	public static final String PREF_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY";
	/** ポイントを保持するキー */
	public static final String AD_POINT_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY";

	/* ポップアップダイアログの表示 */
	private void showDialog(){

		// The flag is set right after show, not in the OK listener, so the dialog counts as seen
		// however it is closed.
		new AlertDialog.Builder(AllySelect.this)
		.setTitle(R.string.rewardTitle)											/* ダイアログのタイトルを指定 */
		.setIcon(R.drawable.icon)												/* ダイアログのアイコンを指定 */
		.setMessage(R.string.reward)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {/* ダイアログのOKボタンを押した時に呼ばれるリスナーを指定 */
			@Override
			public void onClick(DialogInterface dialog, int which) {

				EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			}
		})
		.create()																/* ダイアログを作成して表示 */
		.show();


		PreferencesManager.getInstance(getApplicationContext()).setDlgFlg(true);	// ポップアップダイアログを表示したことを記憶（次回表示は無し）
	}

	/**
	 * A Handler built without a Looper binds to the thread that creates the activity, so the toast
	 * runs on the main thread whichever thread retrieve is called from.
	 */
	private Handler mDispCoinHandler = new Handler(){


		public void handleMessage(Message msg) {							// メッセージを受け取ったら実行される


			// retrieve writes the coin count to this shared static just before sending the
			// message, and the reset below keeps an old amount from being shown twice.
			if( TitleActivity.mImagenationCoin != 0 ) {							// 表示用コインが０コイン以外（＝実際にコインを獲得）

				Toast.makeText(													// トーストでポイントの表示
						AllySelect.this.getApplicationContext()
						,"Are you +"  + TitleActivity.mImagenationCoin + " Coin Earned."
						, Toast.LENGTH_LONG
				).show();

				TitleActivity.mImagenationCoin = 0;									// 表示用コインを０にリセット
			}

		}
	};


	/**
	 * Registers the home receiver, loads the purchase flags, starts the arrow animation, reads the
	 * intent extras, sets up the gallery and the reward button, and shows the reward dialog on
	 * first use.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);

		// インテントのフィルタを作る (ホームボタンを押したかの判断)
		mHomeRceiver = new HomeReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);	// システムキー検知
		// Must be paired with the unregisterReceiver call in onDestroy, or the receiver leaks with
		// the activity.
		registerReceiver(mHomeRceiver, filter);


		mCharNo4Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly1");
		mCharNo5Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly2");
		mCharNo6Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly3");
		mCharNo7Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly4");
		mCharNo8Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly5");

		mArrow = new ImageView[3];

		mArrow[0] =(ImageView) findViewById(R.id.arrow3);
		mArrow[1] =(ImageView) findViewById(R.id.arrow2);
		mArrow[2] =(ImageView) findViewById(R.id.arrow1);

		// Starts the arrow loop; each message re-posts itself 300 ms later until mFinishFlg is
		// set.
		mHandler.sendEmptyMessage(0);

		Intent intent2 = getIntent();
		_stage = intent2.getIntExtra("Stage", 1);
		_select_night = intent2.getBooleanExtra("SELECT_NIGHTMARE", false);
		_nightmare = intent2.getBooleanExtra("NightMare", false);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		_gallery = (CustomGallery) findViewById(R.id.Gallery);
		float scale = getResources().getDisplayMetrics().density;
		// dp to pixels, rounded to the nearest pixel: at density 1.5, 2 x 1.5 + 0.5 = 3.5 becomes
		// 3 px; at density 2 it is 4 px.
		_gallery_space = (int)(DIP_SPACE * scale + 0.5f);
		_gallery.setSpacing(_gallery_space);
		_adapter = new AllySelectAdapter(this, _select_night, _nightmare);
		_gallery.setAdapter(_adapter);
		_gallery.setOnItemClickListener(this);
		// Each selection change tells the three stat views to draw the ally at that position, one
		// stat type each (0, 1, 2).
		_gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				((SelectView)findViewById(R.id.select_view)).setType(position,0);
				((SelectView)findViewById(R.id.select_view_speed)).setType(position,1);
				((SelectView)findViewById(R.id.select_view_guard)).setType(position,2);
			}

			// With nothing selected the lock image is shown instead.
			public void onNothingSelected(AdapterView<?> parent) {
				((ImageView)findViewById(R.id.select_lock)).setVisibility(View.VISIBLE);
			}
		});

		// 端末のネットワーク接続状態を確認
		mNetConnectFlg = isConnected(this);	// ネットワーク接続フラグ

		mBtnMoreCoin = (Button)findViewById(R.id.tapJoy);
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
				"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

		// コインプレゼントボタン押下時の処理を登録
		mBtnMoreCoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public synchronized void onClick(View v) {

				// The handler is synchronized and the flag is set before any offer screen opens,
				// so an overlapping click falls through doing nothing.
				if (mAdClickFlg == false) {

					// コインプレゼントボタンのイメージを（クリックしたイメージに）変更
					mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point_r);
					// Cleared again below once the offer screen has started, and also by
					// HomeReceiver.
					mAdClickFlg = true;	// 広告クリックトラグ

					// Locale.JAPAN is ja_JP, so only that exact default locale uses the Cyvenor
					// wall; every other locale gets the Tapjoy offers.
					if (!Locale.JAPAN.equals(Locale.getDefault())) {
						TapjoyConnect.getTapjoyConnectInstance().showOffers();
					} else {

					    // The device ID from TelephonyManager is passed to startReward, with this
					    // activity as the Receiver whose retrieve method gets the earned coins.
					    TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

					    try {
					    	CyvenorFactory.startReward(AllySelect.this, AllySelect.this, telManager.getDeviceId(), "test");
					    	Intent intent = CyvenorFactory.getIntent(AllySelect.this);
					    	startActivity(intent);
					    } catch (Exception e) {
					     // Any failure while starting the reward screen is only printed, so the
					     // button stays usable.
					     e.printStackTrace();

					    }
					}
					mAdClickFlg = false;
				}
			}
		});

		// 最初のアクセス時のみ判定
		if( PreferencesManager.getInstance(getApplicationContext()).getDlgFlg() == false ){

			// Shown only while the saved dialog flag is false, and showDialog sets that flag.
			showDialog();
		}
	}


	/* (非 Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		// Runs on each return to the screen, so the digit views are fetched and the point total
		// redrawn, showing points earned while away.
		super.onStart();

		mNowPointView = new ImageView[5];

		for( int i = 0; i < mNowPointView.length; i++ ){

			mNowPointView[i] = (ImageView)findViewById(NOW_POINT_LAYOUT[i]);
		}

		// Must come after the loop above, which fills the array setNowPoint reads.
		setNowPoint();

		// 広告の表示
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad_layout);			// 広告表示枠
		// Japanese default locale gets a MicroAdLayout banner; every other locale gets an AdView
		// banner using the admob_id string.
		ll.setGravity(Gravity.BOTTOM);
		// onStart runs again on each return to this screen, so the previous banner is replaced.
		ll.removeAllViews();

		if( Locale.JAPAN.equals(Locale.getDefault())){							// システムの言語が日本語の場合

			// Microadバナー広告の実装
			MicroAdLayout micro_ad = new MicroAdLayout(this);		// インスタンス化
			micro_ad.init(this);												// 広告の初期化
			ll.addView(micro_ad);												// 広告の追加

		}else{


			AdView adView = new AdView(this, AdSize.BANNER, (String)getResources().getText(R.string.admob_id));
			adView.loadAd(new AdRequest());
			ll.addView(adView);
		}

		// DirectTapボタン
		new DirectTap.Icon(this)	// DirectTapボタンのインスタンスを生成
		.setIconSize(50)			// ボタンのサイズを指定
		.setIconNumber(2)
		.setIconOrientation(1)		// ボタンの向きを指定
		.setIconPosition(5)			// ボタンの表示位置を指定
		.showOverlay();				// ボタンの表示
	}

	private void lockPointSet(int char_no){

		switch( char_no ){

		default:
			break;
		}
	}

	private void setNowPoint(){

		for( int i = 0; i < mNowPointView.length; i++ ){

			mNowPointView[i].setVisibility(View.INVISIBLE);
		}

		// Hides all five digits first so digits left from a larger old total do not stay on
		// screen.
		int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();
		// Only five digit views exist, so a point of 100000 or more shows as 99999.
		point = Math.min(point, 99999);
		// Digit count of the saved point, so leading zeros are never drawn; a point of 0 still
		// shows a single zero digit.
		int num = Integer.toString(point).length();

		// Peels digits from the right: 1234 puts 4 in the ones view, 3 in the tens, 2 in the
		// hundreds, 1 in the thousands, and leaves the ten-thousands view hidden.
		for( int i = 0; i < num; i++ ){

			switch(point%10){
			case 0:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num0);
				break;
			case 1:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num1);
				break;
			case 2:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num2);
				break;
			case 3:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num3);
				break;
			case 4:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num4);
				break;
			case 5:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num5);
				break;
			case 6:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num6);
				break;
			case 7:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num7);
				break;
			case 8:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num8);
				break;
			case 9:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num9);
				break;
			}

			// Only the digits actually written are made visible again.
			mNowPointView[i].setVisibility(View.VISIBLE);

			point = point/10;
		}
	}

	/**
	 * Back goes to TitleActivity explicitly and finishes this screen; returning true stops the
	 * default back handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {


		// リターンキーが押された場合
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(AllySelect.this, TitleActivity.class);	// タイトル画面への遷移
			startActivity(intent);
			finish();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 初期化処理
		new DirectTap.Icon(this)	// DirectTapボタンのインスタンスを生成
		.setIconSize(50)			// ボタンのサイズを指定
		.setIconNumber(2)
		.setIconOrientation(1)		// ボタンの向きを指定
		.setIconPosition(5)			// ボタンの表示位置を指定
		.showOverlay();				// ボタンの表示

		// Restores the unpressed button image that the click handler changed to the pressed one.
		mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point);

		// Uses the connection state read once in onCreate, not a fresh check.
		if (mNetConnectFlg) {
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Music stops whenever this screen leaves the foreground.
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 矢印アニメーションを停止
		mFinishFlg = true;
		// The flag set above stops the handler from re-posting, and this drops any frame already
		// queued, so no arrow update runs after the views are released.
		mHandler.removeMessages(0);

		// 検知を終了
		unregisterReceiver(mHomeRceiver);

		// Each of the three stat views gets release before the adapter is recycled below.
		SelectView sv_laser = (SelectView)findViewById(R.id.select_view);
		sv_laser.release();
		SelectView sv_speed = (SelectView)findViewById(R.id.select_view_speed);

		sv_speed.release();
		SelectView sv_guard = (SelectView)findViewById(R.id.select_view_guard);

		sv_guard.release();

		// Saves the purchase flags again, covering any change since the last save in onItemClick.
		charLockSave();

		_adapter.recycle();

	}

	/**
	 * Writes the five lock flags back under the same BuyAlly keys that onCreate reads, keeping
	 * them in step across screens.
	 */
	private void charLockSave(){

		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly1", mCharNo4Lock);
		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly2", mCharNo5Lock);
		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly3", mCharNo6Lock);
		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly4", mCharNo7Lock);
		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly5", mCharNo8Lock);
	}



	/**
	 * A tap on a locked ally at positions 3 to 7 tries to buy it and returns without leaving;
	 * every other tap sends the chosen ally number to AllyCustom and finishes.
	 */
	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!_clickFlag) {

			// Read fresh on each tap, so a purchase is checked against the current saved total.
			int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();

			if (position >= 3) {

				switch( position ){

				// Each case below follows the same pattern: while the flag is set, too few points
				// gives a failure toast; otherwise the price is taken off and the ally is
				// unlocked.
				case 3:
					if( mCharNo4Lock ){

						// For example, with 7,500 points the 8,000 price is not met, so the toast
						// shows and nothing changes.
						if( point < CHAR_4_UNLOCK_POINT ){

							Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();

						// With 12,000 points this leaves 4,000, which is saved, redrawn and then
						// shown on the tapped item.
						mCharNo4Lock = false;
						point = point - CHAR_4_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						// The tapped gallery item is an ImageView; getImageComp takes position -
						// 3, so index 0 belongs to position 3.
						ImageView iv = (ImageView)view;
						iv.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();

						// Returning here means buying does not select the ally; a second tap, now
						// unlocked, falls through and opens AllyCustom.
						return;
					}
					// An already unlocked ally breaks out to the normal selection path below.
					break;

				case 4:
					if( mCharNo5Lock ){

						if( point < CHAR_5_UNLOCK_POINT ){

							Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();

						mCharNo5Lock = false;
						point = point - CHAR_5_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView iv = (ImageView)view;
						iv.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();

						return;
					}
					break;

				case 5:
					if( mCharNo6Lock ){

						if( point < CHAR_6_UNLOCK_POINT ){

							Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();

						mCharNo6Lock = false;
						point = point - CHAR_6_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView iv = (ImageView)view;
						iv.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();

						return;
					}
					break;

				case 6:
					if( mCharNo7Lock ){

						if( point < CHAR_7_UNLOCK_POINT ){

							Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();

						mCharNo7Lock = false;
						point = point - CHAR_7_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView iv = (ImageView)view;
						iv.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();

						return;
					}
					break;

				case 7:
					if( mCharNo8Lock ){

						if( point < CHAR_8_UNLOCK_POINT ){

							Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
							return;
						}

						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();

						mCharNo8Lock = false;
						point = point - CHAR_8_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView iv = (ImageView)view;
						iv.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();

						return;
					}
					break;
				}
			}

			// Set before the screen change so any later tap is ignored.
			_clickFlag = true;
			// Positions 2 and above pass through as the ally number; only 0 and 1 are swapped
			// below.
			int _charno = position;
			// 先頭2キャラは番号を入れ替えて渡す
			if (position == POSITION_DEFENS) {
				_charno = 1;
			} else if (position == POSITION_NORMAL) {
				_charno = 0;
			}

			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

			try {
				Intent intent = new Intent(getApplicationContext(), AllyCustom.class);
				// NEW_TASK is added because the activity is started from the application context
				// instead of this activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("CharNo", _charno);
				intent.putExtra("Stage", _stage);
				intent.putExtra("NightMare", _nightmare);
				startActivity(intent);
			} catch (Exception e) {
				// If the start throws, a toast appears but the activity still finishes below.
				Toast.makeText(getApplicationContext(), "EmMax_Nightmarerror", Toast.LENGTH_LONG).show();
			}
			finish();
		}
	}


	/**
	 * Menu icons are set from the saved BGM and sound effect settings each time the menu is built.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);

		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){

			item_bgm.setIcon(R.drawable.se_on );			// 音楽ＯＮだったら音楽ＯＮアイコン
		}

		else{

			item_bgm.setIcon(R.drawable.se_off );		// ボリュームオフだったらボリュームオフアイコン
		}

		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){

			item_se.setIcon(R.drawable.se_on);			// 音楽ＯＮだったら音楽ＯＮアイコン
		}

		else{

			item_se.setIcon(R.drawable.se_off );		// ボリュームオフだったらボリュームオフアイコン
		}

		return true;
	}

	/*
	 * メニュー選択
	 */
	@Override
	public boolean onMenuItemSelected(int featureId ,MenuItem item) {

		// The BGM and sound effect cases switch the setting through setBgm or setSE, whose
		// returned flag picks the on or off icon.
		switch (item.getItemId()) {

		case R.id.finish:					/* タイトル画面に戻る 								*/
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			Intent intent = new Intent(AllySelect.this, TitleActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.about:					/* 当プログラムの著作権情報を確認する 				*/
			goAboutPage();
			break;
		case R.id.bgm_setting:				/* BGMのON/OFFを切り替えるT							*/
			if(setBgm()){
				item.setIcon(R.drawable.se_on );
			}
			else{
				item.setIcon(R.drawable.se_off );
			}
			break;
		case R.id.se_setting:				/* 効果音のON/OFFを切り替える						*/
			if(setSE()){
				item.setIcon(R.drawable.se_on);
			}
			else{
				item.setIcon(R.drawable.se_off );
			}
			break;

		case R.id.applink:		/* その他のアプリを見る								*/
			moreApplicationLink();
			break;
		case R.id.satbox:					/* ホームページに遷移する							*/
			goHomePage();
			break;
		}

		return true;
	}


	/** ネットワークへの接続状態を取得 */
	public static boolean isConnected(Context context) {
        //システムサービスよりConnectivityManagerを取得する
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //ConnectivityManagerより接続情報を取得する
        NetworkInfo ni = cm.getActiveNetworkInfo();

        //まずは接続無しとしておく
        boolean isConnected = false;

        //NetworkInfoオブジェクトが無い場合は何もしない
        if (ni != null) {
        	//NetworkInfoが取得出来たら、その接続状態の確認
        	isConnected = cm.getActiveNetworkInfo().isConnected();
        }

        // False when there is no active network or it is not connected.
        return isConnected;
    }


	private Handler mHandler = new Handler() {

		// Frames run 1, 2, 3, 4, then 0, 1, 2, 3, 4 again; at 0, 1 and 2 one more arrow appears,
		// at 3 nothing changes, and at 4 all hide, so each full cycle lasts 5 x 300 ms.
		public void handleMessage(Message msg) {

			// 加算前の値が4以上なら0に戻す
			if( mAnimNo++ >= 4 ){

				mAnimNo = 0;
			}

			// Arrows already shown stay visible, so they build up one per frame until frame 4
			// clears them all.
			if( mAnimNo != 4 ){

				for( int i = 0; i < mArrow.length; i++ ){


					if( i == mAnimNo ){

						mArrow[i].setVisibility(View.VISIBLE);
					}
				}

			}else{

				for( int i = 0; i < mArrow.length; i++ ){

					mArrow[i].setVisibility(View.INVISIBLE);
				}

			}

			// スレッドが終了中でなければ
			if( mFinishFlg == false ){


				// Re-posting itself keeps the loop going; onDestroy breaks it through mFinishFlg
				// and removeMessages.
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
		}
	};






	// メッセージを受け取ったら実行される
	public class HomeReceiver extends BroadcastReceiver {

		/**
		 * ACTION_CLOSE_SYSTEM_DIALOGS arrives when the user presses Home, among other cases, and
		 * clearing the flag re-enables the reward button.
		 */
		public void onReceive(Context context, Intent intent) {

			// HOMEキーを押したかの判断
			mAdClickFlg = false;
		}
	}


	/**
	 * Called by the reward SDK through the Receiver interface with the coins earned; it adds them
	 * to the saved point total and queues a toast showing the amount.
	 */
	public boolean retrieve(int coin, TapHistory history) {

		// コインをカウントする処理を記述

		SharedPreferences pref = getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);	// 設定ファイル取得
		SharedPreferences.Editor ceditor = pref.edit();									// 設定ファイル用エディタの取得

		int nowCoin = PreferencesManager.getInstance(getApplicationContext()).getPoint();	// セーブしてあるポイントを取得
		// Adds to the total read just above, so 3,000 saved plus a 500 coin reward saves 3,500.
		PreferencesManager.getInstance(getApplicationContext()).setPoint(nowCoin + coin);	// 得られたポイントを合計して保存
		ceditor.commit();																// 設定ファイルをセーブ

		// Read and reset by mDispCoinHandler, which shows the toast on the main thread.
		TitleActivity.mImagenationCoin = coin;
		mDispCoinHandler.sendEmptyMessage(0);

		// 加算済み：false を返すと SDK は同じ成果を後で再び渡す
		return true;
	}
}
