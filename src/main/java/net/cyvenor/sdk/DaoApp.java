/*
 * Serializable holder for one offer's fields. SDK code fills it through package-private setters.
 * AppDetailActivity receives one as an intent extra, takes its id, and shows a second instance
 * loaded through CyvenorFactory.getDaoApp. Only some of the fields have getters.
 */
package net.cyvenor.sdk;

import java.io.Serializable;

/**
 * オファー(広告アプリ)1件の情報
 * Filled from the server's detail answer (CyvenorFactory.getDaoApp) or from a row of the offer wall.
 */
public class DaoApp implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances that were serialized into an intent readable as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The offer's id, which AppDetailActivity uses to fetch the detail again and to report
	 * download taps.
	 */
	private String appId;
	private int appNo;
	/**
	 * Shown in the name view of the detail screen.
	 */
	private String appName;
	private String price;
	private String img;
	private String icon;
	private String summary;
	/**
	 * Shown in the condition view of the detail screen.
	 */
	private String outcomeCondition;
	private String intro;
	private String socialMsg;
	private String limitTime;
	private String remainSec;
	/**
	 * Shown in the catch-copy view of the detail screen.
	 */
	private String catchCopy;
	/**
	 * Sent together with the app id when a download tap is reported.
	 */
	private String packageName;
	/**
	 * Formatted with rewardCurrency into the point view of the detail screen.
	 */
	private int point;
	/**
	 * Opened with ACTION_VIEW when the download button is tapped.
	 */
	private String androidUrl;
	private String appVersion;
	private int displayOrder;
	private String iphoneUrl;
	/**
	 * The second argument to the point format string on the detail screen.
	 */
	private String rewardCurrency;
	private String rewardNotify;
	private int rewardPoint;
	private int rewardRate;
	private String rewardSkin;
	private int dlcount;
	private int appType;
	private int maxcount;

	String getAppId(){
		return appId;
	}

	void setAppId( String appId ){
		this.appId = appId;
	}

	void setAppNo( int appNo ){
		this.appNo = appNo;
	}

	String getAppName(){
		return appName;
	}

	void setAppName( String appName ){
		this.appName = appName;
	}

	void setPrice( String price ){
		this.price = price;
	}

	void setImg( String img ){
		this.img = img;
	}

	void setIcon( String icon ){
		this.icon = icon;
	}

	String getSummary(){
		return summary;
	}

	void setSummary( String summary ){
		this.summary = summary;
	}

	String getOutcomeCondition(){
		return outcomeCondition;
	}

	void setOutcomeCondition( String outcomeCondition ){
		this.outcomeCondition = outcomeCondition;
	}

	void setIntro( String intro ){
		this.intro = intro;
	}

	void setSocialMsg( String socialMsg ){
		this.socialMsg = socialMsg;
	}

	void setLimitTime( String limitTime ){
		this.limitTime = limitTime;
	}

	void setRemainSec( String remainSec ){
		this.remainSec = remainSec;
	}

	String getCatchCopy(){
		return catchCopy;
	}

	void setCatchCopy( String catchCopy ){
		this.catchCopy = catchCopy;
	}

	String getPackageName(){
		return packageName;
	}

	void setPackageName( String packageName ){
		this.packageName = packageName;
	}

	int getPoint(){
		return point;
	}

	void setPoint( int point ){
		this.point = point;
	}

	String getAndroidUrl(){
		return androidUrl;
	}

	void setAndroidUrl( String androidUrl ){
		this.androidUrl = androidUrl;
	}

	void setAppVersion( String appVersion ){
		this.appVersion = appVersion;
	}

	void setDisplayOrder( int displayOrder ){
		this.displayOrder = displayOrder;
	}

	void setIphoneUrl( String iphoneUrl ){
		this.iphoneUrl = iphoneUrl;
	}

	String getRewardCurrency(){
		return rewardCurrency;
	}

	void setRewardCurrency( String rewardCurrency ){
		this.rewardCurrency = rewardCurrency;
	}

	void setRewardNotify( String rewardNotify ){
		this.rewardNotify = rewardNotify;
	}

	void setRewardPoint( int rewardPoint ){
		this.rewardPoint = rewardPoint;
	}

	void setRewardRate( int rewardRate ){
		this.rewardRate = rewardRate;
	}

	void setRewardSkin( String rewardSkin ){
		this.rewardSkin = rewardSkin;
	}

	void setDlcount( int dlcount ){
		this.dlcount = dlcount;
	}

	void setAppType( int appType ){
		this.appType = appType;
	}

	void setMaxcount( int maxcount ){
		this.maxcount = maxcount;
	}
}
