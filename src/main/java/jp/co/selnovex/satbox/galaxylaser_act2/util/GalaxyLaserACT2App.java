/*
 * Application object that carries a public game-over flag for the whole process.
 */
package jp.co.selnovex.satbox.galaxylaser_act2.util;

import android.app.Application;

/**
 * アプリケーション（ゲームオーバー中は StageView の描画を止める）
 */
public class GalaxyLaserACT2App extends Application {
	public boolean gameover_flg;
}
