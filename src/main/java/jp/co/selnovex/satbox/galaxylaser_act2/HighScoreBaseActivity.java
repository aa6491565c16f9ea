/*
 * Fetches an online ranking on a new thread, splits each packed score into rank, character number
 * and score, and then sets one adapter on the list from the UI thread.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.app.Activity;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.selnovex.satbox.scoreranklib.GetRankingController;

/**
 * ランキング画面の基底クラス（オンラインランキングの取得と表示）
 */
public class HighScoreBaseActivity extends Activity {

	/**
	 * ランキングを別スレッドで取得し、R.id.ranklistview に表示する
	 * @param id ランキングID（117-130）
	 */
	protected void getHighScore(final int id) {
		new Thread(new Runnable() {
			public void run() {
				final ArrayList<HighScore> list = new ArrayList<HighScore>();
				try {
					List<GetRankingController.Entry> ranking = new GetRankingController(id).getRanking();
					for (int i = 0; i < ranking.size(); i++) {
						// 下１桁がキャラクター番号
						int packed = ranking.get(i).score;
						// Worked example: the third entry with a packed value of 12345 becomes
						// rank 3, character 5, score 1234.
						list.add(new HighScore(i + 1, packed % 10, packed / 10, ranking.get(i).name));
					}
				} catch (IOException e) {
					// On an IOException, the entries added so far (possibly none) are still shown.
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// アダプタは行数を生成時に固定するので、全件そろってから作る
						((ListView) findViewById(R.id.ranklistview)).setAdapter(
								new HighScoreAdapter(HighScoreBaseActivity.this, R.layout.list, list));
					}
				});
			}
		}).start();
	}
}
