package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_act2.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Random;

/**
 * The kind stays ItemBox1 unless setItemKind() is called.
 */
public class ItemBoxBase extends BaseObject{

	/** アイテム種類 */
	private EnemyKind mKind;

	/**
	 * コンストラクタ
	 * @param position 座標
	 * @param context コンテキスト
	 */
	public ItemBoxBase(Position position, Context context) {

		//初期化
		init(context);
		mPosition.x = position.x;
		mPosition.y = position.y;

	}

	/**
	 * コンストラクタ
	 * @param screen_rect 画面サイズ
	 * @param context コンテキスト
	 */
	public ItemBoxBase(Rect screen_rect, Context context) {

		//初期化
		init(context);

		//表示座標・サイズ
		mPosition.x = Random.getInstance().nextInt(
				screen_rect.right - getSize().mWidth);
		// Starts fully above the top edge. The x above lies in 0 to screen right minus box width,
		// so the box never overhangs the right edge.
		mPosition.y = -getSize().mHeight;

	}

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	protected void init(Context context){

		//移動量計算
		calcDirection();

		//アイテムボックス種別
		mKind = EnemyKind.ItemBox1;
	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = 0;
		// Fall speed is 4, 5 or 6 per frame.
		mDirection.dy = Random.getInstance().nextInt(3) + 4;
	}

	/**
	 * アイテムボックス種別設定
	 * @param kind アイテム種別
	 */
	public void setItemKind(EnemyKind kind){
		mKind = kind;
	}

	/**
	 * アイテムボックス種別取得
	 * @return アイテムボックス種別
	 */
	public EnemyKind getItemKind(){
		return mKind;
	}

}
