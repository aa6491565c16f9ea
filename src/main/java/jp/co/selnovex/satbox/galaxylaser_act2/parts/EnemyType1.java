/*
 * An enemy that appears just above the screen at a random x and zigzags downward. Each move() sets
 * a velocity of (4,5) or (-4,5) from mState, takes the base step, then checkPos() keeps it within
 * the screen sides. checkPos() flips the direction at a side, or after 45 moves without touching
 * one.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.R;
import jp.co.selnovex.satbox.galaxylaser_act2.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

/**
 * 敵タイプ１
 *
 */
public class EnemyType1 extends EnemyBase {

	private static final int MOVE_LEFT = 1;
	private static final int MOVE_RIGHT = 0;
	/**
	 * This is the number of moves after which the sideways direction flips, even away from the
	 * screen edges.
	 */
	private static final int MOVE_MAX = 45;

	/**
	 * This counts the moves since the last direction change.
	 */
	private int mMove;
	private int mState;

	/**
	 * コンストラクタ
	 * 
	 * @param screenRect
	 *            スクリーン制御用の矩形
	 * @param context
	 *            コンテキスト
	 */
	public EnemyType1(Rect screenRect, Context context) {
		super(screenRect);

		if (StageManager.getInstance().getNightMareFlag()) {
			setImage(context.getResources(), R.drawable.enemy1n);
		} else {
			// 画像の設定
			setImage(context.getResources(), R.drawable.enemy1);
		}

		// 移動方向の設定
		calcDirection();

		// 初期位置の計算
		mPosition.x = Random.getInstance().nextInt(
				screenRect.right - getSize().mWidth);
		// The enemy starts one image height above the top edge, out of sight.
		mPosition.y = -getSize().mHeight;

		// 発射頻度の設定
		mBulletFrequency = 1;

		// 敵の種類を設定
		setEnemyKind(EnemyKind.Type1);

		mScore = 100; // 得点を設定

		mMove = 0;
		// 初期方向の設定
		if (Random.getInstance().nextInt(2) == 0) {
			mState = MOVE_RIGHT;
		} else {
			mState = MOVE_LEFT;
		}
	}

	/**
	 * 動作処理
	 */
	@Override
	public void move() {
		// 動作前の処理
		calcDirection();

		super.move();

		checkPos();
	}

	/**
	 * 移動方向の計算
	 */
	@Override
	protected void calcDirection() {
		// The constructor calls this while mState is still 0 (MOVE_RIGHT). move() recomputes the
		// velocity before every step, so the random starting direction applies from the first
		// move.
		switch (mState) {
		case MOVE_RIGHT:
			mDirection.dx = 4;
			mDirection.dy = 5;
			break;
		case MOVE_LEFT:
			mDirection.dx = -4;
			mDirection.dy = 5;
			break;
		}
	}

	/**
	 *　画面からはみ出ていないかチェックする
	 */
	private void checkPos() {
		mMove++;
		if (mPosition.x < mScreenRect.left) {
			mPosition.x = mScreenRect.left;
			mState = MOVE_RIGHT;
			mMove = 0;
		} else if (mPosition.x + mSize.mWidth > mScreenRect.right) {
			mPosition.x = mScreenRect.right - mSize.mWidth;
			mState = MOVE_LEFT;
			mMove = 0;
		}
		
		// Example: at 4 pixels per move, a full 45-move leg covers 180 pixels sideways and 225
		// down, assuming the base step applies the velocity once.
		if (mMove >= MOVE_MAX) {
			if (mState == MOVE_LEFT) {
				mState = MOVE_RIGHT;
			} else {
				mState = MOVE_LEFT;
			}
			mMove = 0;
		}
	}

}
