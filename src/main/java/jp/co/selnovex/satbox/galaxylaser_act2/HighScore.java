package jp.co.selnovex.satbox.galaxylaser_act2;

/**
 * ハイスコアデータクラス
 *
 */
public class HighScore {
    /**
     * One row of a ranking. mImg holds the character number that the constructor receives as
     * res_no.
     */
    private int mRank;
    /**
     * The score is a long, while the rank and the character number are ints.
     */
    private long mScore;
    private String mName;
    private int mImg;

    /**
     * コンストラクタ
     * @param rank　順位
     * @param res_no　キャラクター番号
     * @param score　ハイスコア
     * @param name　名前
     */
    public HighScore(final int rank, final int res_no, final long score, final String name) {
        mRank = rank;
        mScore = score;
        mName = name;
        mImg = res_no;
    }

    /**
     * 順位情報を取得
     * @return　順位
     */
    public int getRank() {
        return mRank;
    }

    /**
     * キャラクター番号を取得
     * @return　キャラクター番号
     */
    public int getImg() {
        return mImg;
    }

    /**
     * ハイスコアを取得
     * @return　ハイスコア
     */
    public long getHighScore() {
        return mScore;
    }

    /**
     * ニックネームを取得
     * @return　ニックネーム
     */
    public String getName() {
        return mName;
    }
}
