package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.content.res.Resources;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * 自機を管理する。自機は１機だけで、追加するたびに入れ替わる。<br>
 * The shot speed is the number of frames between two shots; the ship's shield is its power.
 */
public class AllyManager extends BaseManager {

	/** ショット間隔の最小フレーム数 */
	private static final int SHOT_MIN_FRAME = 3;

	private static AllyManager mSelf = null;	// インスタンス
	private int mAllySelected;	// 選択した自機の種類(0-7)
	private int mShotSpeed = SHOT_MIN_FRAME;	// ショット間隔(フレーム)
	private int mShotFrame;	// 前回のショットからのフレーム数
	private boolean mShot;	// ショット中
	private Position mTouchPosition = new Position();	// タッチ位置

	/**
	 * コンストラクタ
	 */
	private AllyManager(Context context) {
		super(context);
	}

	/**
	 * インスタンスを取得する。
	 * @param context
	 * @return インスタンス
	 */
	public static AllyManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new AllyManager(context);
		}
		return mSelf;
	}

	/**
	 * ショット間隔の最小フレーム数を返す。
	 * @return フレーム数
	 */
	public static int GetShotMinFrame() {
		return SHOT_MIN_FRAME;
	}

	/**
	 * 自機を設定する。前の自機は解放する。
	 * @param ally 自機
	 */
	@Override
	public void addObject(BaseObject ally) {
		deleteObject(0);
		super.addObject(ally);
	}

	/**
	 * 自機を取得する。
	 * @return 自機（まだなければ null）
	 */
	public Ally_Base getObject() {
		return (Ally_Base) getObject(0);
	}

	@Override
	public Position getPosition() {
		return getObject() == null ? null : getObject().getPosition();
	}

	@Override
	public Size getSize() {
		return getObject() == null ? null : getObject().getSize();
	}

	/**
	 * 自機を移動する。
	 * @param position 移動先
	 */
	public void move(Position position) {
		if (getObject() != null) {
			getObject().setPosition(position);
		}
	}

	/**
	 * 自機の画像を状態ビットで切り替える（1:停止 2:左 4:右 8:シールド 0x10:ナイトメア、0:非表示）。
	 * @param res
	 * @param state 状態ビット
	 */
	public void setImage(Resources res, int state) {
		if (getObject() != null) {
			getObject().setAllyState(res, state);
		}
	}

	public void setAllySelected(int allySelected) {
		mAllySelected = allySelected;
	}

	public int getAllySelected() {
		return mAllySelected;
	}

	/** シールド値（自機のパワー） */
	public int getShield() {
		return getObject() == null ? 0 : getObject().getPower();
	}

	public void setShield(int shield) {
		if (getObject() != null) {
			getObject().setPower(shield);
		}
	}

	public int getShotSpeed() {
		return mShotSpeed;
	}

	public void setShotSpeed(int shotSpeed) {
		mShotSpeed = shotSpeed;
	}

	/**
	 * ショット中かどうかを設定する。
	 * @param shot
	 */
	public void setShot(boolean shot) {
		mShot = shot;
	}

	/**
	 * 毎フレーム呼ばれ、ショット中で前回からショット間隔が経っていれば true を返す。
	 * @return 弾を撃つなら true
	 */
	public boolean isShot() {
		if (mShotFrame < mShotSpeed) {
			mShotFrame++;
		}
		if (!mShot || mShotFrame < mShotSpeed) {
			return false;
		}
		mShotFrame = 0;
		return true;
	}

	public Position getTouchPosition() {
		return mTouchPosition;
	}

	public void setTouchPosition(Position touchPosition) {
		mTouchPosition = touchPosition;
	}

	/**
	 * リソースを開放する。
	 */
	@Override
	public void release() {
		super.release();
		mSelf = null;
	}
}
