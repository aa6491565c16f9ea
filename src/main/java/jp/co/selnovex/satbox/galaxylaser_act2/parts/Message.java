package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * Text shown for a set number of move() calls, 15 by default. move() only counts frames and never
 * changes the position.
 */
public class Message extends BaseObject{

	/** 標準フレーム数 */
	private static final int FRAME = 15;
	/** フレーム数 */
	private int mFrame;
	/** 表示フレーム数 */
	private int mShowFrame;
	/** 文字サイズ */
	private int mTextSize;

	/**
	 * コンストラクタ
	 * @param position 座標
	 * @param context コンテキスト
	 * @param message メッセージ内容
	 */
	public Message(Position position, Context context, String message) {

		//初期化
		init(context);
		// y is the text baseline used by drawText, not the top of the text.
		mPosition.x = position.x;
		mPosition.y = position.y;

		//フレーム数初期化
		mFrame = 0;

		//メッセージ内容
		setMessage(message);

		//表示フレーム数
		mShowFrame = FRAME;

		//文字サイズ
		mTextSize = 18;
	}

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	protected void init(Context context){

		//移動量計算
		calcDirection();

	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {}

	/* (非 Javadoc)
	 * 移動
	 */
	public void move(){

		//フレーム数加算
		mFrame++;

	}

	/**
	 * メッセージ表示中かどうか
	 * @return メッセージ表示中ならば true
	 */
	public boolean isShowMessage(){
		// With the default of 15, the message is visible for moves 0 to 14.
		return mFrame < mShowFrame;
	}

	/**
	 * 表示フレーム数設定
	 * @param showFrame 表示フレーム数
	 */
	public void setShowFrame(int showFrame){
		mShowFrame = showFrame;
	}

	/**
	 * フレーム数の取得
	 * @return フレーム数
	 */
	public int getFrame(){
		return mFrame;
	}

	/* (非 Javadoc)
	 * 描画
	 */
	@Override
	public void draw(Canvas canvas) {
		//文字設定
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(mTextSize);
		// A new Paint is built on every draw, so size changes apply at once.
		paint.setAntiAlias(false);
		//メッセージ表示
		canvas.drawText(getMessage(), mPosition.x, mPosition.y, paint);
	}

	/**
	 * 文字サイズ設定
	 * @param size サイズ
	 */
	public void setSize(int size){
		mTextSize = size;
	}

}
