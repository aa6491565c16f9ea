/*
 * Item kinds: points, seven coloured stars, and the pickups that the ItemBase subclasses set.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * アイテムの種類
 */
public enum Item {
	Item_Point,
	Star_Red, Star_Yellow, Star_Orange, Star_Purple, Star_Green, Star_Pink, Star_Black,
	DoubleShot, BackShot, PowerShot, Speed, Shield, Rainbow, Black, Helper
}
