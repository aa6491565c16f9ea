/*
 * Describes one tracking event, a type code plus string parameters, and sends it as a POST through
 * AppRequest to the URL that Const gives for that type. run() sends the event when the device has
 * a connected network. When offline, or after a failed send, it posts itself again on a handler
 * bound to one background thread shared by all instances. A download tap also hands its ids to
 * TapHistoryNotifier once the POST succeeds, and an install is sent only once per application id.
 * toLineString and lineToMember turn an event into a tab-separated line and back.
 */
package net.cyvenor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TrackingInfo implements Runnable {

	/*
	 * セッションの送信モード
	 */
	public static final int MODE_PRODUCTION = 0;
	public static final int MODE_TEST = 0;
	
	/*
	 * session送信ステータスコード
	 * 	sessionが開始された場合は"0"
	 * 	sessionが終了された場合は"1"
	 */
	protected static final String SESSION_STATUS_START = "0";
	protected static final String SESSION_STATUS_END = "1";
	
	/*
	 * トラッキングの種類を示すフラグ
	 */
	protected static final int TYPE_VIEW = 1;
	protected static final int TYPE_TAP = 21;
	protected static final int TYPE_INSTALL = 41;
	protected static final int TYPE_SESSION_SEND = 51;
	protected static final int TYPE_SESSION_CLOSE = 91;
	
	// スレッド待ち状態のミリ秒
	private static final long SLEEP_MILISEC = 60 * 1000;	// 60秒
	/**
	 * Multiplier on getSleepTime() for offline waits, about five minutes in all.
	 */
	private static final long SLEEP_NOT_CONNECTED = 5;		// 未接続時にさらに5倍よけいに眠る
	
	/**
	 * Stays 0 unless setType or lineToMember sets it. 0 matches no case in sendReport, so such an
	 * event is sent as a view.
	 */
	private int type;
	private Map<String, String> paramMap = new HashMap<String, String>();
	private AppInformation appInformation = null;
	
	// 再送までの待ち時間の基準(ミリ秒)
	private int termMiliSec =  30 * 1000;
	
	// 再送は UI スレッド外の共有スレッドで行う
	private static HandlerThread retryThread = new HandlerThread("CyvenorSDK retry");
	static { retryThread.start(); }
	/**
	 * The static block starts retryThread before any instance is built, so every instance's
	 * handler is bound to that one looper and retries run off the UI thread.
	 */
	private Handler handler = new Handler(retryThread.getLooper());
	
	protected TrackingInfo(AppInformation appInformation) {
		this.appInformation = appInformation;
	}
	
	protected void setType(int type) {
		this.type = type;
	}
	
	protected void addParam(String key, String value){
		this.paramMap.put(key, value);
	}
	
	/**
	 * type に応じたトラッキングを送信する<br>
	 * 該当する type がなければ view を送る
	 */
	protected void sendReport() throws Exception {
		
		// Any type without a case, including TYPE_VIEW and an unset 0, falls to default and is
		// sent as a view.
		switch (this.type) {
		default:
			Log.d("CyvenorSDK", "View send tracking");
			sendView(this.appInformation);
			break;
		case TrackingInfo.TYPE_TAP:
			Log.d("CyvenorSDK", "Download tap send tracking");
			sendDownloadTap(this.appInformation);
			break;
		case TrackingInfo.TYPE_INSTALL:
			Log.d("CyvenorSDK", "Install send tracking");
			sendInstall(this.appInformation);
			break;
		case TrackingInfo.TYPE_SESSION_SEND:
			Log.d("CyvenorSDK", "Session send tracking");
			sendSession(this.appInformation);
			break;
		case TrackingInfo.TYPE_SESSION_CLOSE:
			Log.d("CyvenorSDK", "Session close tracking");
			sendClose(this.appInformation);
			break;
		}
	}
	
	/**
	 * view を送る<br>
	 * POST処理は AppRequest にまかせる<br>
	 * ここでは TrackingInfo だから　取れる情報からパラメータ作成し、送信するだけ
	 * @throws Exception
	 */
	private void sendView(AppInformation appInformation) throws Exception {
		String url = Const.getUrlView();

		/*
		 * cuidとaidを取り出す
		 */
		String cuid = "";
		String aid = "";
		// A key that is absent, or maps to an empty string, leaves the parameter as an empty
		// string, so the POST always carries both cuid and aid.
		if (this.paramMap.containsKey("cuid")) {
			if(this.paramMap.get("cuid").length() > 0) {
				cuid = this.paramMap.get("cuid");
			}
		}
		
		if (this.paramMap.containsKey("aid")) {
			if(this.paramMap.get("aid").length() > 0) {
				aid = this.paramMap.get("aid");
			}
		}
		
		// パラメータを組み立てる
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("cuid", cuid));
		paramList.add(new BasicNameValuePair("aid", aid));
		AppRequest appRequest = new AppRequest(appInformation);
		appRequest.post(url, paramList);
	}
	
	/**
	 * DL tap を送り、タップ履歴の通知を開始する
	 */
	private void sendDownloadTap(AppInformation appInformation) throws Exception {
		String url = Const.getUrlTap();
		
		/*
		 * cuid, aid, scnを取り出す
		 */
		String cuid = "";
		String aid = "";
		String scn = "";
		if (this.paramMap.containsKey("cuid")) {
			if(this.paramMap.get("cuid").length() > 0) {
				cuid = this.paramMap.get("cuid");
			}
		}
		
		if (this.paramMap.containsKey("aid")) {
			if(this.paramMap.get("aid").length() > 0) {
				aid = this.paramMap.get("aid");
			}
		}
		
		if (this.paramMap.containsKey("scn")) {
			if(this.paramMap.get("scn").length() > 0) {
				scn = this.paramMap.get("scn");
			}
		}
		//パッケージ名もついでに取得
		String packageName = "";
		// packageName is not posted; it is passed only to the tap history.
		if (this.paramMap.containsKey("packageName")) {
			if(this.paramMap.get("packageName").length() > 0) {
				packageName = this.paramMap.get("packageName");
			}
		}
		
		// パラメータを組み立てる
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("cuid", cuid));
		paramList.add(new BasicNameValuePair("aid", aid));
		paramList.add(new BasicNameValuePair("scn", scn));
		AppRequest appRequest = new AppRequest(appInformation);
		appRequest.post(url, paramList);
	
		// Reached only if the POST returned without throwing, so a failed tap report records no
		// tap history. A retry by run() posts the tap again and then records it.
		TapHistoryNotifier.start(appInformation.getActivity(), appInformation, aid, scn, packageName);
	}
	
	/**
	 * Install を送る
	 * @throws Exception
	 */
	private void sendInstall(AppInformation appInformation) throws Exception {
		SharedPreferences preference = appInformation.getActivity().getSharedPreferences("CYVENOR_SDK_PREFERENCE", Context.MODE_PRIVATE);
		// キーは aid 毎
		String isInstalled = preference.getString(appInformation.getApplicationId(), "");
		// The preference is keyed by application id. Once it reads INSTALLED in any letter case,
		// no request is made.
		if (!"INSTALLED".equalsIgnoreCase(isInstalled)) {
			String url = Const.getUrlInstall();
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
			AppRequest appRequest = new AppRequest(appInformation);
			appRequest.post(url, paramList);

			// Written only after the POST returns, so a failing request leaves the flag unset and
			// the install is sent again on the next try.
			preference.edit().putString(appInformation.getApplicationId(), "INSTALLED").commit();			
		}
	}
	
	/**
	 * session を送る(close か start の)
	 * @throws Exception
	 */
	private void sendSession(AppInformation appInformation) throws Exception {
		String url = Const.getUrlAccess();

		// start, end を取り出す 
		String status = "0";
		// Without a non-empty status, the session is sent as "0", the start status.
		if (this.paramMap.containsKey("status")) {
			if(this.paramMap.get("status").length() > 0) {
				status = this.paramMap.get("status");
			}
		}
		
		// パラメータを組み立てる
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
		paramList.add(new BasicNameValuePair("sts", status));
		AppRequest appRequest = new AppRequest(appInformation);
		appRequest.post(url, paramList);
	}

	/**
	 * session の終了を送る
	 * @throws Exception
	 */
	private void sendClose(AppInformation appInformation) throws Exception {
		String url = Const.getUrlAccess();

		// パラメータを組み立てる
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("aid", appInformation.getApplicationId()));
		// ステータスは終了固定
		paramList.add(new BasicNameValuePair("sts", SESSION_STATUS_END));
		AppRequest appRequest = new AppRequest(appInformation);
		appRequest.post(url, paramList);
	}	
	
	/*
	 * Tracking情報を一行の文字列に変換する
	 */
	protected String toLineString() {
		// The line is the type, a tab, then URL-encoded key=value pairs each followed by &, in
		// HashMap order. For example, type 21 with aid=a 1 gives "21\taid=a+1&".
		StringBuffer buf = new StringBuffer();
		buf.append(this.type).append("\t");
		
		Set<String> keySet = paramMap.keySet();
		for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext();) {
			String key = iterator.next();
			String val = paramMap.get(key);
			buf.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(val)).append("&");
		}
		
		return buf.toString();
	}
	
	protected boolean lineToMember(String line){
		if(line == null || line.length() == 0) return false;
		
		// trim also strips the tab after a type that has no parameters. So "21\t" becomes "21",
		// splits to one element and is rejected with false.
		String[] elms = line.trim().split("\t");
		if(elms == null || elms.length < 2) return false;
		
		// A non-numeric type field makes parseInt throw NumberFormatException instead of returning
		// false.
		this.type = Integer.parseInt(elms[0]);
		
		String[] params = elms[1].split("&");
		for(int num=0; num<params.length; num++) {
			String pair = params[num];
			if(pair == null || pair.length() == 0) continue;
			
			String[] pairArray = pair.split("=");
			// The trailing & leaves an empty piece, which is skipped. A pair with no '=' or with
			// an empty value splits to one element and is skipped too. Parts after a second '='
			// are ignored.
			if(pairArray == null || pairArray.length <= 1) continue;
			
			String key = URLDecoder.decode(pairArray[0]);
			String val = URLDecoder.decode(pairArray[1]);
			
			// Pairs are added to the existing map, which is not cleared first.
			this.paramMap.put(key, val);
		}
		
		return true;
	}

	/**
	 * Each call makes at most one send attempt. Retries come only from the postDelayed calls
	 * below, so an event that sends cleanly is not posted again.
	 */
	@Override
	public void run() {
		// ◇ 端末が接続していない
		ConnectivityManager cm = (ConnectivityManager)appInformation.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null) {
			// 接続されていない時はループを開始処理を SLEEP_NOT_CONNECTED 倍 SLEEP しておく
			handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
		} else {
			if (netInfo.isConnected() == false) {
				// 接続されていない時はループを開始処理を SLEEP_NOT_CONNECTED 倍 SLEEP しておく
				handler.postDelayed(this, getSleepTime() * SLEEP_NOT_CONNECTED);
			} else {
				try {
					Log.d("CyvenorSDK", "Start tracking thread!");
					sendReport();	
				} catch (Exception e) {
					Log.d("CyvenorSDK", e.toString());
					
					// 2日未満の待ち時間なら再送する
					int delayMiliSec = (2 * termMiliSec);
					// termMiliSec is 30000 here, so the delay is 60000 ms, far below 172800000 ms
					// (two days), and each failed send is retried a minute later.
					if (delayMiliSec < 172800000) {
						handler.postDelayed(this, (delayMiliSec));
					}
				}
			}
		}
	}
	
	/**
	 * Same spread as in the notifier: the remainder runs from -5999 to 5999, giving waits of 54001
	 * to 65999 ms.
	 */
	private long getSleepTime() {
		// 60秒前後(±6秒未満)のランダムな待ち時間
		return SLEEP_MILISEC + (new Random().nextLong() % (SLEEP_MILISEC / 10));
	}
}
