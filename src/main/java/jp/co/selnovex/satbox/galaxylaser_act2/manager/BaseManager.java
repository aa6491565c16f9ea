package jp.co.selnovex.satbox.galaxylaser_act2.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Size;

/**
 * オブジェクト管理の親クラス。<br>
 * An object keeps its slot index for life: addObject fills the first empty slot and the array only
 * grows, so enemy bullets can carry their enemy's index (setId).
 */
public abstract class BaseManager {

	/** 最初の枠数 */
	private static final int FIRST_SLOTS = 32;

	/** コンテキスト */
	protected Context mContext;
	/** 管理するオブジェクト（空き枠は null） */
	protected BaseObject[] mObject;

	/**
	 * コンストラクタ
	 * @param context
	 */
	protected BaseManager(Context context) {
		mContext = context;
	}

	/**
	 * オブジェクトを最初の空き枠に追加する。空きがなければ枠を倍に増やす。
	 * @param object
	 */
	public void addObject(BaseObject object) {
		if (mObject == null) {
			mObject = new BaseObject[FIRST_SLOTS];
		}
		for (int i = 0; i < mObject.length; i++) {
			if (mObject[i] == null) {
				mObject[i] = object;
				return;
			}
		}
		BaseObject[] grown = new BaseObject[mObject.length * 2];
		System.arraycopy(mObject, 0, grown, 0, mObject.length);
		grown[mObject.length] = object;
		mObject = grown;
	}

	/**
	 * 枠の数（空き枠を含む）を返す。
	 * @return 枠の数
	 */
	public int countObject() {
		return mObject == null ? 0 : mObject.length;
	}

	/**
	 * オブジェクトを取得する。範囲外は null。
	 * @param index 枠番号
	 * @return オブジェクト
	 */
	public BaseObject getObject(int index) {
		if (mObject == null || index < 0 || index >= mObject.length) {
			return null;
		}
		return mObject[index];
	}

	/**
	 * オブジェクトを解放して枠を空ける。範囲外は何もしない。
	 * @param index 枠番号
	 */
	public void deleteObject(int index) {
		if (getObject(index) != null) {
			remove(index);
		}
	}

	/** 解放して枠を空ける */
	private void remove(int index) {
		mObject[index].release();
		mObject[index] = null;
	}

	/**
	 * 画面の外に出たオブジェクトを削除する。<br>
	 * Objects spawn up to their own height above the top (EnemyBoss6 twice that, before its first
	 * move) or on the bottom edge, so past the left or top edge only those a full size beyond it
	 * are removed; past the right or bottom edge, those wholly outside.
	 * @param screen 画面の矩形
	 */
	public void deleteObject(Rect screen) {
		for (int i = 0; i < countObject(); i++) {
			BaseObject o = mObject[i];
			if (o != null) {
				Position p = o.getPosition();
				Size s = o.getSize();
				if (p.x + s.mWidth <= -s.mWidth || screen.right <= p.x
						|| p.y + s.mHeight <= -s.mHeight || screen.bottom <= p.y) {
					remove(i);
				}
			}
		}
	}

	/**
	 * 全オブジェクトを移動する。
	 */
	public void move() {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null) {
				mObject[i].move();
			}
		}
	}

	/**
	 * 全オブジェクトを描画する。
	 * @param canvas
	 */
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null) {
				mObject[i].draw(canvas);
			}
		}
	}

	/** 管理クラス自身の位置（使用しない） */
	public Position getPosition() {
		return null;
	}

	/** 管理クラス自身のサイズ（使用しない） */
	public Size getSize() {
		return null;
	}

	/** 使用しない */
	public void setPosition(Position position) {
	}

	/** 使用しない */
	public void shot() {
	}

	/**
	 * 効果音を再生する。
	 * @param sound 効果音の種類
	 */
	protected void playEffect(EffectSoundFrequency sound) {
		EffectSoundManager.getInstance(mContext).play(sound);
	}

	/**
	 * 効果音を再生する。
	 * @param sound 効果音の種類
	 */
	public void playEffectSound(EffectSoundFrequency sound) {
		playEffect(sound);
	}

	/**
	 * コンテキストを返す。
	 * @return コンテキスト
	 */
	public Context getContext() {
		return mContext;
	}

	/**
	 * 自機にダメージを１与える（EnemyManager.isHit と同じ処理）。
	 * @param allyManager 自機管理クラス
	 * @param at 防御エフェクトの位置
	 * @return true:自機が破壊されゲームオーバー
	 */
	protected boolean damageAlly(AllyManager allyManager, Position at) {
		Ally_Base ally = allyManager.getObject();
		ally.gainPower(-1);
		if (ally.getPower() < 0) {
			// 自機を消して、ゲームを終了する。
			playEffect(EffectSoundFrequency.Ally_Destroy);
			StageManager.getInstance().setGameOverFlag(true);
			allyManager.setImage(mContext.getResources(), 0);
			ExplodeManager.getInstance(mContext).addObject(new AllyExplode(ally.getPosition(), mContext));
			return true;
		}
		// 防御エフェクトを作成
		ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(at, mContext));
		// 威力が最後だったら、画像を変える（1:停止 0x10:ナイトメア）。
		if (ally.getPower() == 0) {
			allyManager.setImage(mContext.getResources(),
					StageManager.getInstance().getNightMareFlag() ? 0x11 : 1);
		}
		// バイブレーションを入れる。
		((Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
		return false;
	}

	/**
	 * 全オブジェクトを解放する。
	 */
	public void release() {
		for (int i = 0; i < countObject(); i++) {
			if (mObject[i] != null) {
				remove(i);
			}
		}
		mObject = null;
	}
}
