/*
 * Merges one finished play into a table of 99 personal best scores kept in the "prefkey"
 * SharedPreferences. The constructor splits the packed score, and onMyScoreEntry then reads all 99
 * stored rows, adds the new row with a timestamp, sorts them by score (highest first) and writes
 * back the top 99. Only subPrefID inside each key keeps one table apart from another.
 */
package jp.co.selnovex.satbox.galaxylaser_act2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

//
// マイスコア登録の処理
//
public class GameMyEntry {
    private String subPrefID;
    private Context context;

    // １プレイの記録
    private int charNo;
    private int entryScore;

    // コンストラクタ
    public GameMyEntry(Context context, String subPrefID, int score) {
        this.context = context;
        this.subPrefID = subPrefID;

        // 記録の取り出しと保存（下１桁がキャラクター番号）
        entryScore = score / 10;
        // The lowest decimal digit is the character number and the rest is the score, e.g. 12345
        // gives entryScore 1234 and charNo 5.
        charNo = score % 10;
    }

    //
    // マイスコアの登録
    public void onMyScoreEntry() {
        // SharedPreferenceの用意
        SharedPreferences pref = context.getSharedPreferences("prefkey", Context.MODE_PRIVATE);

        // 過去データの取り出し
        ArrayList<RankStrDelivery> itemSort = new ArrayList<RankStrDelivery>();
        itemSort.clear();
        for (int i = 0; i < 99; i++) {
            String strRankNo = String.format("%02d", i + 1);

            // Keys end in a two-digit rank from "01" to "99". A slot that was never written reads
            // as score 0, the placeholder date and character 20, so even an empty table yields 99
            // rows.
            int intScore = pref.getInt("MyScoreACT2"+subPrefID+strRankNo, 0);
            String strDate = pref.getString("MyDateACT2"+subPrefID+strRankNo, "9999/99/99 99:99:99");
            int charno = pref.getInt("MyCharACT2"+subPrefID+strRankNo, 20);

            // 並び替え用リストに追加
            itemSort.add(new RankStrDelivery(intScore, charno, strDate, "", ""));
        }

        // 今回のマイスコアをリストに追加(日付情報も入れる)
        Calendar calendar = Calendar.getInstance();
        int myYear = calendar.get(Calendar.YEAR);
        int myMonth = calendar.get(Calendar.MONTH) + 1;
        int myDay = calendar.get(Calendar.DAY_OF_MONTH);
        int myHour = calendar.get(Calendar.HOUR_OF_DAY);
        int myMinute = calendar.get(Calendar.MINUTE);
        int mySecond = calendar.get(Calendar.SECOND);
        String strDate = "";
        strDate = strDate + String.format("%04d", myYear) + "/";
        strDate = strDate + String.format("%02d", myMonth) + "/";
        strDate = strDate + String.format("%02d", myDay) + " ";
        strDate = strDate + String.format("%02d", myHour) + ":";
        strDate = strDate + String.format("%02d", myMinute) + ":";
        // Calendar.MONTH counts from zero, hence the +1 above. Each field is zero-padded, so the
        // text always has the form yyyy/MM/dd HH:mm:ss.
        strDate = strDate + String.format("%02d", mySecond);

        // The list now holds 100 rows, one more than is stored, so saving drops exactly one row.
        itemSort.add(new RankStrDelivery(entryScore, charNo, strDate, "", ""));

        // 得点順にランキングを並び替え
        Collections.sort(itemSort, new Comparator<RankStrDelivery>() {
            @Override
            public int compare(RankStrDelivery rsd1, RankStrDelivery rsd2) {
                int val1 = rsd1.getRankNo();
                // Collections.sort is stable, so on equal scores the stored row stays ahead of the
                // new one. With an empty table and a new score of 0, the new row sorts last and is
                // dropped.
                int val2 = rsd2.getRankNo();

                // 得点の降順
                return (val2 - val1);
            }
        });

        // 上位９９件のマイスコアをSharedPreferenceに保存（最下位は切り捨て）
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < 99; i++) {
            String strRankNo = String.format("%02d", i + 1);

            // スコアの保存(最大９９インデックスまで)
            RankStrDelivery rsd = itemSort.get(i);
            editor.putInt("MyScoreACT2" + subPrefID + strRankNo, rsd.getRankNo());
            editor.putString("MyDateACT2" + subPrefID + strRankNo, rsd.getItem1());
            editor.putInt("MyCharACT2" + subPrefID + strRankNo, rsd.getImg());
        }
        editor.commit();
    }
}
