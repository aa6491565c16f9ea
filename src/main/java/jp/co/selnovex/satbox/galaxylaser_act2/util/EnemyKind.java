/*
 * Enemy kinds: nine regular types, six bosses and two item boxes.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * 敵の種類
 */
public enum EnemyKind {
	Type1, Type2, Type3, Type4, Type5, Type6, Type7, Type8, Type9,
	Boss1, Boss2, Boss3, Boss4, Boss5, Boss6,
	ItemBox1, ItemBox2
}
