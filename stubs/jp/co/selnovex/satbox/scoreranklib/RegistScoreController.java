// Stand-in for the maker's ranking library (not served anywhere): written from its callers only.
// It sends to the stand-in ranking server (rankserver.RankingServer) at the address in the system
// property "scoreranklib.server" (default http://127.0.0.1:8123, this machine).
package jp.co.selnovex.satbox.scoreranklib;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * スコア登録（別スレッドで送信し、結果をメインスレッドで通知する）
 */
public class RegistScoreController {
	private final int mKind;
	private final int mScore;
	private final String mName;
	private Activity mActivity;
	private HttpCommunicationListener mListener;

	/**
	 * @param kind ランキングID
	 * @param score 登録するスコア
	 * @param name ユーザネーム
	 */
	public RegistScoreController(int kind, int score, String name) {
		mKind = kind;
		mScore = score;
		mName = name;
	}

	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	public void setOnFinishListener(HttpCommunicationListener listener) {
		mListener = listener;
	}

	public void registScore() {
		new Thread(new Runnable() {
			public void run() {
				boolean success;
				try {
					request("/regist", "kind=" + mKind + "&score=" + mScore
							+ "&name=" + URLEncoder.encode(mName, "UTF-8"));
					success = true;
				} catch (IOException e) {
					success = false;
				}
				final boolean result = success;
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						mListener.onFinish(result);
					}
				});
			}
		}).start();
	}

	/**
	 * ランキングサーバーへ POST し、応答本文を返す（呼び出しスレッドで通信する）
	 */
	static String request(String path, String body) throws IOException {
		URL url = new URL(System.getProperty("scoreranklib.server", "http://127.0.0.1:8123") + path);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		try {
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode());
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
