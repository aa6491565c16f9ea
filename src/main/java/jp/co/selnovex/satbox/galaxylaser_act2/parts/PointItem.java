/*
 * Builds a score pickup that arcs up and then falls; each move() adds 1 to a private vertical
 * speed and applies half of it.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_act2.util.Item;
import jp.co.selnovex.satbox.galaxylaser_act2.util.Position;

public class PointItem extends ItemBase{

	public PointItem(Position position, Context context) {
		super(position, context);

		setItem(Item.Item_Point);

		// The base constructor has already run calcDirection while mDirectionY was 0, so the first
		// move uses dy 0.
		mDirectionX = 0;
		mDirectionY = -10;

	}

	/** 横移動量 */
	private int mDirectionX;
	/** 縦移動量*/
	private int mDirectionY;


	/**
	 * 得点設定
	 * @param score 得点
	 */
	public void setScore(int score){
		mScore = score;
	}

	/* (非 Javadoc)
	 * 移動
	 */
	@Override
	public void move(){

		//移動
		super.move();

		//移動量加算
		mDirectionY++;

		// Integer halving: -9 gives -4, -7 gives -3, and 1 gives 0, so the item rises, stalls near
		// 0, then falls.
		mDirection.dy = mDirectionY / 2;
		mDirection.dx = mDirectionX;
	}

	/* (非 Javadoc)
	 * 移動量計算
	 */
	@Override
	protected void calcDirection() {

		mDirection.dx = 0;
		mDirection.dy = mDirectionY;

	}

	/**
	 * 横方向移動量設定
	 * @param directionX 横方向移動量
	 */
	public void setDirectionX(int directionX){
		// The new x speed takes effect after the next move() copies it into mDirection.
		mDirectionX = directionX;
	}

}
