/*
 * Draws one stat gauge for the ship picked in the selection gallery. setType maps the gallery
 * position to a ship number, builds that ship so it can read its maximum power, speed or shield,
 * and then repaints. onDraw paints ten cells, coloured up to that value and dark grey after it.
 * The built ship is kept until the choice changes or release is called.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add1;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add2;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Add3;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Droid;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Nightmare;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_act2.parts.Ally_Power;

/**
 * 味方機の性能ゲージ（0:レーザー 1:スピード 2:ガード）
 */
public class SelectView extends View {

	/** ゲージの目盛り数 */
	private static final int GAUGE_MAX = 10;
	private static final int[] GAUGE_COLOR = { Color.RED, Color.YELLOW, Color.CYAN };

	private Ally_Base mAlly;
	private int mCharNo = -1;
	private int mType;
	private Paint mPaint = new Paint();

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 表示する機体と項目を設定する
	 * @param position ギャラリーの位置（先頭2機は CharNo と入れ替わっている）
	 * @param type 0:レーザー 1:スピード 2:ガード
	 */
	public void setType(int position, int type) {
		// Trace: gallery position 0 gives ship 1, position 1 gives ship 0, and position 2 or
		// higher passes through unchanged.
		int charNo = position == 0 ? 1 : position == 1 ? 0 : position;
		// Because the ship is rebuilt only on a change, switching between the three gauges for one
		// ship reuses it.
		if (charNo != mCharNo) {
			release();
			mAlly = createAlly(getContext(), charNo);
			mCharNo = charNo;
		}
		mType = type;
		invalidate();
	}

	/**
	 * CharNo の機体を作る（StageView.surfaceCreated と同じ対応）
	 */
	public static Ally_Base createAlly(Context context, int charNo) {
		switch (charNo) {
		case 0: return new Ally_Defense(context);
		case 1: return new Ally_Normal(context);
		case 2: return new Ally_Power(context);
		case 3: return new Ally_Add1(context);
		case 4: return new Ally_Add2(context);
		case 5: return new Ally_Add3(context);
		case 6: return new Ally_Nightmare(context);
		// Any number outside 0 to 6, negative numbers included, gives the droid.
		default: return new Ally_Droid(context);
		}
	}

	/**
	 * ゲージの値
	 */
	private int getValue() {
		if (mAlly == null) {
			return 0;
		}
		switch (mType) {
		case 0: return mAlly.getMaxPower();
		case 1: return mAlly.getMaxSpeed();
		default: return mAlly.getMaxShield();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = (float) getWidth() / GAUGE_MAX;
		int value = getValue();
		for (int i = 0; i < GAUGE_MAX; i++) {
			// type must be 0, 1 or 2 to index GAUGE_COLOR. With value 4 in a 300-pixel view, each
			// cell is 30 wide and inset by 2, so cells 0 to 3 (x 2 to 118) are coloured; values of
			// 10 or more fill every cell.
			mPaint.setColor(i < value ? GAUGE_COLOR[mType] : Color.DKGRAY);
			canvas.drawRect(i * w + 2, 2, (i + 1) * w - 2, getHeight() - 2, mPaint);
		}
	}

	public void release() {
		if (mAlly != null) {
			mAlly.release();
			mAlly = null;
		}
		// Setting this to -1 makes the next setType build a ship again.
		mCharNo = -1;
	}
}
