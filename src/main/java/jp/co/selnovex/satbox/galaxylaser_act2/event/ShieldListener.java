/*
 * GameActivity displays the shield value and ignores shotSpeed.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * 自機のシールド数と連射速度を通知するリスナー
 */
public interface ShieldListener {
	void setShield(int shield, int shotSpeed);
}
