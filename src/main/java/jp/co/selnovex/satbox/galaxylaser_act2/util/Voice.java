/*
 * Names the voice clips the game can play.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

/**
 * ボイスの種類
 */
public enum Voice {
	GameStart, Boss, Destroy, Warning
}
