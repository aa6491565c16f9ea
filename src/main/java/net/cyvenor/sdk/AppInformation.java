/*
 * Holds the host app's settings for the SDK. The constructor reads the application id and key from
 * the manifest meta-data and throws when either one is missing. The receiver, end-user id,
 * scenario and list type are set later through their setters and stay null or 0 until then.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * ホストアプリの設定と利用者の情報を保持するクラス
 * The application id and key come from the manifest's &lt;meta-data&gt; CYVENOR_APP_ID and CYVENOR_APP_KEY.
 */
class AppInformation {

	private Activity activity;
	private String applicationId;
	private String applicationKey;
	private Receiver receiver;
	private String endUserId;
	private String scenario;
	private int listType;

	AppInformation( Activity activity )
		throws
			InvalidSettingException,
			PackageManager.NameNotFoundException {

		this.activity = activity;

		// GET_META_DATA is needed for metaData to be filled in; a failed package lookup is passed
		// on as NameNotFoundException.
		Bundle metaData = activity.getPackageManager().getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA ).metaData;
		applicationId = getSetting( metaData, "CYVENOR_APP_ID" );
		applicationKey = getSetting( metaData, "CYVENOR_APP_KEY" );

	}

	// 未設定・空文字は InvalidSettingException
	private static String getSetting( Bundle metaData, String name ) throws InvalidSettingException {

		// Calling toString accepts meta-data of any type, so a numeric id written in the manifest
		// becomes its decimal text.
		Object value = ( metaData == null ) ? null : metaData.get( name );
		if ( value == null || value.toString().length() == 0 ){
			throw new InvalidSettingException( name + " is not set in AndroidManifest.xml" );
		}
		return value.toString();

	}

	Activity getActivity(){
		return activity;
	}

	String getApplicationId(){
		return applicationId;
	}

	String getApplicationKey(){
		return applicationKey;
	}

	Receiver getReceiver(){
		return receiver;
	}

	void setReceiver( Receiver receiver ){
		this.receiver = receiver;
	}

	String getEndUserId(){
		return endUserId;
	}

	void setEndUserId( String endUserId ){
		this.endUserId = endUserId;
	}

	String getScenario(){
		return scenario;
	}

	void setScenario( String scenario ){
		this.scenario = scenario;
	}

	int getListType(){
		return listType;
	}

	void setListType( int listType ){
		this.listType = listType;
	}

}
