// Stand-in for the maker's ranking library (not served anywhere): the fetch call that
// HighScoreBaseActivity needs, from the same ranking server as RegistScoreController.
package jp.co.selnovex.satbox.scoreranklib;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * ランキング取得（スコアの降順。呼び出しスレッドで通信するので、メインスレッド以外から呼ぶ）
 */
public class GetRankingController {
	/** ランキング１件 */
	public static class Entry {
		public final int score;
		public final String name;

		Entry(int score, String name) {
			this.score = score;
			this.name = name;
		}
	}

	private final int mKind;

	public GetRankingController(int kind) {
		mKind = kind;
	}

	public List<Entry> getRanking() throws IOException {
		List<Entry> list = new ArrayList<Entry>();
		for (String line : RegistScoreController.request("/ranking", "kind=" + mKind).split("\n")) {
			int tab = line.indexOf('\t');
			if (tab > 0) {
				list.add(new Entry(Integer.parseInt(line.substring(0, tab)),
						URLDecoder.decode(line.substring(tab + 1), "UTF-8")));
			}
		}
		return list;
	}
}
