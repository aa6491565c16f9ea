/*
 * A one-method callback with no arguments, so the caller learns only that the event happened.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.event;

/**
 * ボスを倒したときに呼ばれるリスナー
 */
public interface BossDefeatListener {
	void defeatBoss();
}
