/*
 * Keeps a queue of download taps in shared preferences and reports each one to the server in two
 * steps, a notify and then a confirm, from a background thread. start adds a tap, saves the queue
 * and launches one run() pass. Each pass reloads the queue from preferences, handles only the head
 * tap, and posts the next pass on the handler while taps remain. confirmAll instead works through
 * the whole queue at once and returns how many taps are still pending. All callers share the
 * singleton, its queue and its handler, and run, confirmAll and addHistory are synchronized on
 * that one instance.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリDL時のコンテキスト, フラグ情報を保持するクラス
 * JSON形式で保存、保存するときは JSON形式のオブジェクトで、保存時刻と共にキーで
 * 保存された各オブジェクトは 保存順に保持する
 * DLとオファー結果を保存する key を "cyvenor_tap_history" にする
 */
public class TapHistoryNotifier implements Runnable {
	
	// スレッド待ち状態のミリ秒
	private static final long SLEEP_MILISEC = 60 * 1000;	// 60秒
	/**
	 * Multiplier on getSleepTime() used when no network is connected, giving waits of about five
	 * minutes instead of one.
	 */
	private static final long SLEEP_NOT_CONNECTED = 5;		// 未接続時によけいに眠る
	
	/**
	 * Built on the first getInstance call, and the activity and appInfo passed on any later call
	 * are ignored. Preferences and network checks always go through the first activity.
	 */
	private static TapHistoryNotifier singletonInstance = null;	
	private Activity activity;
	private AppInformation appInfo;
	/**
	 * Bound to the notifier's own HandlerThread, so every postDelayed(this, ...) re-runs run() off
	 * the UI thread, whichever thread builds the singleton.
	 */
	private Handler handler;
	/**
	 * Rebuilt from preferences by every loadLocalQueue call, so at the start of each pass it
	 * mirrors the saved JSON rather than carrying state over between passes.
	 */
	private Queue<TapHistory> tapHistoryQueue;	

	/**
	 * loadLocalQueue runs before the handler thread exists, so a JSONException from unreadable
	 * saved data aborts construction before any thread is started.
	 */
	private TapHistoryNotifier(Activity activity, AppInformation appInfo) throws JSONException {
		this.activity = activity;
		this.appInfo = appInfo;
		
		loadLocalQueue();
		HandlerThread thread = new HandlerThread("CyvenorSDK");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	
	private static final TapHistoryNotifier getInstance(Activity activity, AppInformation appInfo) throws JSONException {
		if (singletonInstance == null) {
			singletonInstance = new TapHistoryNotifier(activity, appInfo);
		}
		return singletonInstance;
	}	
	
	/**
	 * Stamps and saves the tap before starting the thread, so the first pass finds the tap in
	 * preferences when it reloads the queue.
	 */
	protected final static void start(final Activity activity, final AppInformation appInfo, String appId, String scenario, String packageName) throws JSONException {
		Log.d("CyvenorSDK", "TapHistoryNotifier start");
		TapHistoryNotifier notifier = getInstance(activity, appInfo);
		
		TapHistory tap = new TapHistory(notifier.activity, appId, scenario, packageName);
		notifier.addHistory(tap);
		
		// Each call starts one new thread for a single run(). Later passes come from
		// handler.postDelayed; run() is synchronized and drops passes already posted, so one
		// chain of passes goes on however often start is called.
		new Thread(notifier).start();
	}
	
	protected final static void start(final Activity activity, final AppInformation appInfo) throws JSONException {
		TapHistoryNotifier notifier = getInstance(activity, appInfo);
		
		new Thread(notifier).start();
	}
	
	/**
	 * Reloads before adding so that taps saved by earlier calls are kept, then writes the whole
	 * queue back.
	 */
	private synchronized void addHistory(TapHistory tap) throws JSONException {
		Log.d("CyvenorSDK", "TapHistoryNotifier addHistory");
		// 生成時間をセットする
		tap.setCreateTime(System.currentTimeMillis());
		
		loadLocalQueue();
		tapHistoryQueue.add(tap);
		
		Log.d("CyvenorSDK", tapHistoryQueue.toString());
		// 保存
		saveLocalQueue();
	}

	/**
	 * Renumbers the taps 0, 1, 2… in queue order and stores each under its app id. Taps that share
	 * an app id therefore share one key, and only the last of them stays in the saved object.
	 * Returns the commit result.
	 */
	private boolean saveLocalQueue() throws JSONException {
		JSONObject json = new JSONObject();
		int orderNumber = 0;
		for (Iterator<TapHistory> iterator = tapHistoryQueue.iterator(); iterator.hasNext();) {
			TapHistory tap = iterator.next();
			tap.setOrderNumber(orderNumber);
			json.put(tap.getAppId(), tap.getJSON());
			orderNumber += 1;
		}
		
		Log.d("CyvenorSDK", "save queue " + json.toString());
		SharedPreferences pref = activity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cyvenor_tap_history", json.toString());
		return editor.commit();
	}
	
	/**
	 * The new empty queue is assigned before parsing, so if the saved string fails to parse, the
	 * field is left empty rather than keeping its previous contents. A missing or empty preference
	 * also gives an empty queue.
	 */
	private void loadLocalQueue() throws JSONException {
		tapHistoryQueue = new ConcurrentLinkedQueue<TapHistory>();
		
		SharedPreferences pref = activity.getSharedPreferences("CYVENOR_SDK_PREFERENCE", Activity.MODE_PRIVATE);
		String str = pref.getString("cyvenor_tap_history", ""); // 空時は空文字列にする

		Log.d("CyvenorSDK", "Saved String = " + str);
		if (str.length() > 0){
			JSONObject json = new JSONObject(str);
			Iterator<?> chunk = json.keys();
			
			// 一旦 List 受ける
			List<TapHistory> historyList = new ArrayList<TapHistory>();
			while (chunk.hasNext()) {
				String key = (String) chunk.next();
				
				JSONObject tapJson = (JSONObject) json.get(key);
				TapHistory tap = new TapHistory(activity, tapJson);
				historyList.add(tap);
			}			
			
			// The order of json.keys() is not relied on; the list is sorted by TapHistory's
			// natural ordering and queued in that order.
			Collections.sort(historyList);
			tapHistoryQueue.addAll(historyList);
		}
	}
	
	/**
	 * 保存された全履歴の通知・確認を行う
	 * 
	 * @return 再送すべき履歴の件数
	 */
	protected static int confirmOfferResultAll(Activity activity, AppInformation appInfo) throws Exception {
		TapHistoryNotifier notifier = TapHistoryNotifier.getInstance(activity, appInfo);
		return notifier.confirmAll();
	}
	
	protected synchronized int confirmAll() throws Exception {
		Log.d("CyvenorSDK", "TapHistoryNotifier run confirm queue.");

		int result = 0;
		// If the saved data can't be parsed, the queue stays empty and confirmAll returns 0
		// without sending anything.
		try {
			loadLocalQueue();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 一旦 for を抜けるパターンは考えず、全回す
		if (tapHistoryQueue.size() == 0){
			result = 0;
		} else {
			// ◇ 端末が接続していない
			ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// When offline, nothing is sent and every saved tap counts as still to be resent.
			if (netInfo == null) {
				// 接続されていない
				result = tapHistoryQueue.size();
			} else {
				if (netInfo.isConnected() == false) {
					// 接続されていない
					result = tapHistoryQueue.size();
				} else {
					// Collects the taps that still need work, and replaces the queue once every
					// tap has been tried.
					Queue<TapHistory> remainQueue = new ConcurrentLinkedQueue<TapHistory>();
					
					while (tapHistoryQueue.isEmpty() == false) {
						TapHistory tap = tapHistoryQueue.poll();
						try {
							confirmTap(tap);
						} catch (Exception e) {
							Log.e("CyvenorSDK", 
									new StringBuilder()
										.append(e.getClass().getName())
										.append(" run (Thread)")
										.append(e.getMessage())
										.toString());
							// A tap whose send threw is added here, and the contains check in
							// finally keeps it from being added a second time.
							remainQueue.add(tap);
						} finally {
							// confirm も notify も済んでいなければ remain に残す (catch で残したものは除く)
							if ((!tap.isConfirmed() || !tap.isNotified()) && !remainQueue.contains(tap)){
								remainQueue.add(tap);
							}
						}
					}
					
					// Example: with three taps, one fully done, one that throws and one notified
					// but not confirmed, the queue saved here holds two taps and 2 is returned.
					tapHistoryQueue = remainQueue;

					saveLocalQueue();

					result = tapHistoryQueue.size();
				}
			}
		}
		return result;
	}

	/**
	 * The flags are read again after sendNotify, so a single call may send both the notify and the
	 * confirm for one tap.
	 */
	private void confirmTap(TapHistory tap) throws Exception {
		if (!tap.isConfirmed() && !tap.isNotified()) {
			// 一回も通知していないものは notify を投げる
			Log.d("CyvenorSDK", "TapHistoryNotifier send notify...");
			tap.sendNotify(appInfo);
		}
		
	 	if (tap.isNotified() && !tap.isConfirmed() && tap.doNotified()) {
	 		// notify 済みで未 confirm なら confirm を試みる
	 		Log.d("CyvenorSDK", "TapHistoryNotifier send confirm result...");
			tap.confirmResult(appInfo);
		}
	}
	
	/**
	 * Handles at most one tap per pass: it loads the queue, checks the network, then either drops
	 * an expired head or sends it. A pass that posts nothing ends the chain until start is called
	 * again.
	 */
	@Override
	public synchronized void run() {
		Log.d("CyvenorSDK", "TapHistoryNotifier run confirm queue.");
		// Passes already posted are dropped: this pass posts the next itself, so one chain runs.
		handler.removeCallbacks(this);
		
		// After a failed load the queue is empty, so the rest of the pass does nothing and only
		// the retry posted in the catch keeps the chain alive.
		try {
			loadLocalQueue();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("CyvenorSDK", e.getMessage());
			// 保存内容が読み込めない場合は時間をおいて再実行する
			handler.postDelayed(this, getSleepTime());
		}
		
		if (tapHistoryQueue.size() == 0){
			// キューが0件なら何もしない
		} else {

			Log.d("CyvenorSDK", "TapHistoryNotifier run confirm network.");
			// ◇ 端末が接続していない場合 
			ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// Offline waits are getSleepTime() times 5, e.g. 62000 × 5 = 310000 ms. The tap stays
			// saved and is retried after that wait.
			if (netInfo == null) {
				// 接続されていない時は開始処理を SLEEP しておく
				handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
			} else {
				if (netInfo.isConnected() == false) {
					// 接続されていない時はループを開始処理を SLEEP しておく
					handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
				} else {
					// Only the head tap is examined. A tap older than 259200000 ms (3 × 24 × 60 ×
					// 60 × 1000, three days from its create time) is dropped without being sent.
					TapHistory tap = tapHistoryQueue.peek();
					// 3日経っている履歴は送信せず、削除する
					if ((System.currentTimeMillis() - tap.getCreateTime()) > 259200000L ) {
						// 保存期限を過ぎていれば破棄する 
						tapHistoryQueue.poll();
						try {
							// After dropping an expired head, the next pass is posted while taps
							// remain; if saving fails, the catch posts it.
							saveLocalQueue();
							if (tapHistoryQueue.size() > 0) {
								handler.postDelayed(this, getSleepTime());
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.d("CyvenorSDK", e.getMessage());
							// 保存できない場合は時間をおいて再実行する
							handler.postDelayed(this, getSleepTime());
						}
					} else {

						// 正常にオファーを受信出来るときのループフロー
						Log.d("CyvenorSDK", "TapHistoryNotifier network ok!");
						try {
							// poll takes the same head tap that peek just checked for expiry.
							tap = tapHistoryQueue.poll();
							confirmTap(tap);
						} catch (ServerMaintenanceException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "ServerMaintenanceException run (Thread)");
							tapHistoryQueue.add(tap);
						} catch (ConnectionPoolTimeoutException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "ConnectionPoolTimeoutException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "ConnectTimeoutException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (InterruptedIOException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "InterruptedIOException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "JSONException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "IOException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (NullPointerException e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "NullPointerException at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} catch (Exception e) {
							e.printStackTrace();
							Log.e("CyvenorSDK", "Exception at run (Thread)");
							tapHistoryQueue.add(tap);
							return;
						} finally {
							// confirm も notify も済んでいなければキューに戻す
							if (!tap.isConfirmed() || !tap.isNotified()){
								tapHistoryQueue.add(tap);
							}
							// 保存キューを保存する
							try {
								saveLocalQueue();
							} catch (JSONException e) {
								e.printStackTrace();
								Log.d("CyvenorSDK", e.getMessage());
								// 保存できない場合は時間をおいて再実行する
								handler.postDelayed(this, getSleepTime());
							}
							
							// This finally runs after every path, including the returns in the
							// catch blocks. Each send attempt therefore ends with the queue saved
							// and, while taps remain, the next pass posted.
							if (tapHistoryQueue.size() > 0) {
								handler.postDelayed(this, getSleepTime());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * nextLong() can be negative, so the remainder runs from -5999 to 5999 and the result from
	 * 54001 to 65999 ms. For example, a remainder of -2500 gives 57500.
	 */
	private long getSleepTime() {
		// 60秒前後(±6秒未満)のランダムな待ち時間
		return SLEEP_MILISEC + (new Random().nextLong() % (SLEEP_MILISEC / 10));
	}
}
