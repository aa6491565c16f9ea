package net.cyvenor.sdk;

/**
 * リワードサーバーの URL 定義
 * Every URL is built on one base address, the system property "cyvenor.server.url"
 * (default http://127.0.0.1:8091, this machine).
 */
class Const {

	private static String base(){
		return System.getProperty( "cyvenor.server.url", "http://127.0.0.1:8091" );
	}

	// ブラウザで開く成果レポート
	static String getWebReportUrl(){
		return base() + "/report";
	}

	static String getUrlDetail(){
		return base() + "/detail";
	}

	static String getUrlDetailDaily(){
		return base() + "/detail_daily";
	}

	static String getWatchUrl(){
		return base() + "/watch";
	}

	static String getResultUrl(){
		return base() + "/result";
	}

	static String getUrlView(){
		return base() + "/view";
	}

	static String getUrlTap(){
		return base() + "/tap";
	}

	static String getUrlInstall(){
		return base() + "/install";
	}

	static String getUrlAccess(){
		return base() + "/access";
	}

	// オファーウォールの一覧
	static String getUrlList(){
		return base() + "/list";
	}

	// リワード(通貨)の設定
	static String getUrlReward(){
		return base() + "/reward";
	}

}
