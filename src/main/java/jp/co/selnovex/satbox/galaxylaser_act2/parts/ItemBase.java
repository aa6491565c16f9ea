package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

/**
 * Falling item. Note that the constructor runs calcDirection() before any subclass fields are set,
 * so overrides see their fields at default values.
 */
public class ItemBase extends BaseObject{

	/** アイテム種別 */
	private Item mItem;

	/**
	 * コンストラクタ
	 * @param position 座標
	 * @param context コンテキスト
	 */
	public ItemBase(Position position, Context context) {

		//初期化
		init(context);
		mPosition.x = position.x;
		mPosition.y = position.y;

	}

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	protected void init(Context context){

		//移動量計算
		calcDirection();

	}

	/**
	 * アイテム種別設定
	 * @param item アイテム種別
	 */
	public void setItem(Item item){
		mItem = item;
	}

	/**
	 * アイテム種別取得
	 * @return アイテム種別
	 */
	public Item getItem(){
		return mItem;
	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {
		mDirection.dx = 0;
		mDirection.dy = 3;
	}

}
