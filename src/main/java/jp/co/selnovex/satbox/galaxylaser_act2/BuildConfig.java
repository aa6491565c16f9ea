package jp.co.selnovex.satbox.galaxylaser_act2;

//
// デバッグ／リリースの切り替えフラグ
// デバッグ系のコードを切り分けるために使用する。
//
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
