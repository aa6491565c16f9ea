/*
 * Holds the current stage number and the nightmare, game-over and clear flags in one process-wide
 * instance that needs no Context, and gives the time before the boss appears for a stage. The item
 * and item-box managers read the game-over flag to stop collisions once the game has ended.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.manager;

/**
 * ステージ管理（現在のステージ番号と各フラグ）
 * The stage is the internal 1-12: a nightmare stage is the normal stage + 6.
 */
public class StageManager {
	private static StageManager mSelf = null;

	// ボス出現までの秒数（ステージ1-6、ナイトメアは7-12）
	private static final int[] STAGE_LENGTH = { 60, 65, 70, 75, 80, 90, 60, 65, 70, 75, 80, 90 };

	private int mStage = 1;
	private boolean mNightMareFlag = false;
	private boolean mGameOverFlag = false;
	private boolean mClearFlag = false;

	private StageManager() {
	}

	public static synchronized StageManager getInstance() {
		if (mSelf == null) {
			mSelf = new StageManager();
		}
		return mSelf;
	}

	public int getStage() {
		return mStage;
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	/**
	 * ボスが出現するまでの秒数
	 * @param stage ステージ（1-12。ClearActivity は 6 や 12 の後も次へ進めるので、13 以上は先頭から繰り返す）
	 */
	public int getStageLength(int stage) {
		// Stage 8 reads index 7, 65 seconds; stage 13 wraps to index 0, 60 seconds. The stage must
		// be at least 1, since stage 0 gives index -1.
		return STAGE_LENGTH[(stage - 1) % STAGE_LENGTH.length];
	}

	public boolean getNightMareFlag() {
		return mNightMareFlag;
	}

	public void setNightMareFlag(boolean flag) {
		mNightMareFlag = flag;
	}

	public boolean getGameOverFlag() {
		return mGameOverFlag;
	}

	public void setGameOverFlag(boolean flag) {
		mGameOverFlag = flag;
	}

	public void setClearFlag(boolean flag) {
		mClearFlag = flag;
	}
}
