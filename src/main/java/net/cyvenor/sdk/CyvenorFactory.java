/*
 * Keeps a static cache of AppInformation per package name plus one active AppInformation and
 * Activity, which every other method here reads. initialize, which startReward, confirmMembership
 * and confirmOfferResultAll also call, must run before the tracking methods, or they throw
 * UninitializedException. The tracking methods fill a TrackingInfo of one type and run it on a new
 * Thread, so they return before any request completes. getDaoApp fetches and parses an app's
 * detail JSON on the caller's thread. The resource getters resolve ids by reflection on the host
 * application's generated R class and cache its nested classes.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CyvenorFactory is the central class for running reward function.
 * This class provides some static function for SDK operation.
 */

public final class CyvenorFactory {
  
	/** SDK Version number */
	public static final String SDK_VERSION = "1.0.07";	 
	
    /**
     * Name of the private SharedPreferences file in which sendAction stores its one-time install
     * flag for each application id.
     */
    protected static final String PREFERENCE_NAME = "CYVENOR_SDK_PREFERENCE";
    
    /**
     * Package name to AppInformation; an entry is built once per package, and no shown code
     * removes one, so settings applied to it carry over to later initialize calls for the same
     * package.
     */
    private static Map< String, AppInformation > appInformationHash = new HashMap< String, AppInformation >();
	/**
	 * Set by initialize and read by every other method; because the field is static, all
	 * activities in the process share one active AppInformation.
	 */
	protected static AppInformation activeAppInformation = null;
	/**
	 * Replaced on every initialize call, so network-state checks, preferences, startActivity and R
	 * lookups use whichever Activity initialized last.
	 */
	protected static Activity activeActivity = null;
	
	/**
	 * Call this method before run any other method to initialize CyvenorFactory.<br>
	 * Normally you call this in onCreate of first activity in app lunch.<br>
	 *  
	 * @param activity
	 * @throws InvalidSettingException
	 * @throws NameNotFoundException
	 */
	
	public static final void initialize( Activity activity )
  		throws
  			InvalidSettingException,
  			PackageManager.NameNotFoundException {
		
		// Re-creates the cache if the field is null.
		if( appInformationHash == null ){
			appInformationHash = new HashMap< String, AppInformation >();
		}
		
		// The AppInformation constructor runs only on a cache miss; if it throws, nothing is
		// stored and the active fields keep their previous values, because the put and the
		// assignments come after it.
		if( ! appInformationHash.containsKey( activity.getPackageName() ) ){
			AppInformation appInformation = new AppInformation( activity );
			appInformationHash.put( activity.getPackageName(), appInformation );
		}

		// Runs on both a hit and a miss, so calling initialize from a second activity of the same
		// package keeps the cached settings but switches activeActivity.
		activeAppInformation = appInformationHash.get( activity.getPackageName() );
		activeActivity = activity;
		
	}

	/**
	 * Standard method to begin Cyvenor Session.</br>
	 * call this method in onCreate of first activity in app lunch.</br>
	 * 
	 * @param activity
	 * @param receiver If you can't get result then you should set null.
	 * @param endUserId
	 * @param scenario
	 * @param closeNotification starts the tap history notifier when true
	 * @throws InvalidSettingException
	 * @throws NameNotFoundException
	 */
	public static final void startReward( Activity activity, Receiver receiver, String endUserId, String scenario, boolean closeNotification )
  		throws
  			InvalidSettingException,
  			PackageManager.NameNotFoundException {
		
		// initialize must come first so that activeAppInformation is non-null for the three
		// setters below.
		initialize( activity );
	
		activeAppInformation.setReceiver( receiver );
		activeAppInformation.setEndUserId( endUserId );
		activeAppInformation.setScenario( scenario );
		
		// TapHistoryNotifier.start reports a JSONException, which is rethrown as
		// InvalidSettingException carrying only the message, so callers see one exception type for
		// setup problems.
		if( closeNotification ){

			try {
				
				TapHistoryNotifier.start( activity, activeAppInformation );

			} catch ( JSONException e ) {
				throw new InvalidSettingException( e.getMessage() );
			}
			
		}
		
	}

	/**
	 * Same as the five-argument form with closeNotification set to true, so the tap history
	 * notifier is started.
	 */
	public static final void startReward( Activity activity, Receiver receiver, String endUserId, String scenario )
  		throws
  			InvalidSettingException,
  			PackageManager.NameNotFoundException {
		
		startReward( activity, receiver, endUserId, scenario, true );
		
	}

	/**
	 * The Member is handed to startReward as the receiver and is then asked whether it is
	 * confirmed; the membership dialog is built and shown only when isConfirmed returns false.
	 */
	public static final void confirmMembership( Activity activity, long term, int maxFreeReward, String endUserId, String scenario, String buttonDialogTitle, String buttonDialogMessage, String buttonDialogCancel, String buttonDialogOk )
  		throws
  			InvalidSettingException,
  			PackageManager.NameNotFoundException {
		
		Member member = new Member( activity, term, maxFreeReward );
		
		startReward( activity, member, endUserId, scenario );
		
		if ( ! member.isConfirmed() ){
			
			MembershipDialog dialog = new MembershipDialog( activity, member, buttonDialogTitle, buttonDialogMessage, buttonDialogCancel, buttonDialogOk );
			
				dialog.show();
			
		} 
		
	}
	
    /**
     * Reports the first launch once per application id. With no active connection it does nothing
     * and writes no flag, so a later call tries again.
     */
    public static final void sendAction()
    	throws
    		UninitializedException {

    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before sendAction!" );
    	}

    	// Uses activeActivity, so the connectivity check and the preferences belong to the
    	// activity that last called initialize.
    	ConnectivityManager cm = (ConnectivityManager)activeActivity.getSystemService( Context.CONNECTIVITY_SERVICE );

    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	if( netInfo != null && netInfo.isConnected() ) {
    		SharedPreferences pref = activeActivity.getSharedPreferences( PREFERENCE_NAME, Context.MODE_PRIVATE );

    		// The flag key is "CYVENOR" followed by the application id, and its value is compared
    		// case-insensitively with "installed". A missing key reads as "", so the first
    		// connected call goes ahead and later calls do nothing.
    		if( ! pref.getString( "CYVENOR" + activeAppInformation.getApplicationId(), "" ).equalsIgnoreCase( "installed" ) ){

    			// Order matters: the install tracking thread starts, the report URL opens in a
    			// viewer, and only then is the flag stored; if startActivity throws, the flag
    			// stays unset and a later call repeats all three steps.
    			TrackingInfo info = new TrackingInfo( activeAppInformation );

    			info.setType( TrackingInfo.TYPE_INSTALL );
    			
    			new Thread( info ).start();

    			// The list stays empty; the report URL carries only what AppRequest.createGetUrl
    			// adds.
    			List< NameValuePair > paramList = new ArrayList< NameValuePair >();
    			AppRequest appRequest = new AppRequest( activeAppInformation );

    			String reportUrl = appRequest.createGetUrl( Const.getWebReportUrl(), paramList );

    			Uri uri = Uri.parse( reportUrl );
    			Intent intent = new Intent( Intent.ACTION_VIEW, uri );

    			activeActivity.startActivity( intent );

    			SharedPreferences.Editor editor = pref.edit();
    			editor.putString( "CYVENOR" + activeAppInformation.getApplicationId(), "installed" );
    			// commit writes synchronously, so the flag is on disk before sendAction returns.
    			editor.commit();
    		}
    	}
    }

	/**
	 * Sends a session event with the given status as its status parameter; the request runs on its
	 * own thread and its result is not reported back.
	 */
	public static final void sendSession( String status )
    	throws
    		UninitializedException {

    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before sendSession!" );
    	}

		TrackingInfo info = new TrackingInfo( activeAppInformation );

		info.setType( TrackingInfo.TYPE_SESSION_SEND );
		info.addParam( "status", status );
		
		new Thread( info ).start();
		
	}

	/**
	 * Same pattern as sendSession with the close type and no extra parameters.
	 */
	public static final void closeSession()
    	throws
    		UninitializedException {

    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before closeSession!" );
    	}

		TrackingInfo info = new TrackingInfo( activeAppInformation );

		info.setType( TrackingInfo.TYPE_SESSION_CLOSE );
		
		new Thread( info ).start();
		
	}
	
	/**
	 * The stored list type is read by getDetailIntent and getDaoApp, where the value 11 selects
	 * the daily detail URL and the max_count key.
	 */
	public static final void setListType(int type) throws UninitializedException {
		
    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before set type!" );
    	}
		
		activeAppInformation.setListType(type);
	}
	
	/**
	 * Shares the set-type message with setListType.
	 */
	public static final int getListType() throws UninitializedException {
		
    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before set type!" );
    	}
		
		return activeAppInformation.getListType();
	}
	
	/**
	 * Sends a view event for the given application in the background.</br>
	 * 
	 * @param targetApplicationId
	 */
	protected static final void sendView( String targetApplicationId )
  		throws
  			UninitializedException {
		
		Log.d( "CyvenorSDK", "Factory sendView" );

    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before sendView!" );
    	}

		TrackingInfo info = new TrackingInfo( activeAppInformation );
		
		info.setType( TrackingInfo.TYPE_VIEW );
		info.addParam( "cuid", activeAppInformation.getEndUserId() );
		info.addParam( "aid", targetApplicationId );
		
		new Thread( info ).start();
		
	}

	/**
	 * Changes the scenario that sendDownloadTap later sends as its scn parameter.
	 */
	public static void setScenario(String scenario){
		activeAppInformation.setScenario(scenario);
	}

	public static String getScenario(){
		return activeAppInformation.getScenario();
	}
	
	/**
	 * Builds an explicit intent for WallActivity; the caller starts it.
	 */
	public static Intent getIntent(Activity activity){
		return new Intent(activity, WallActivity.class);
	}
	
	/**
	 * Passes a DaoApp holding only the app id under the extra httpDataList, so the detail screen
	 * has just the id to work with.
	 */
	public static Intent getDetailIntent(Activity activity, String appId){
	
		Intent intent = new Intent(activity, AppDetailActivity.class);
		
		DaoApp daoApp = new DaoApp();
		daoApp.setAppId(appId);
		
		intent.putExtra("httpDataList", daoApp);

		// If initialize has not run, the exception is ignored and the listType extra is simply
		// left out.
		try {
			intent.putExtra("listType", CyvenorFactory.getListType());
		} catch (UninitializedException e) {
			
		}
		
		// CLEAR_TOP makes Android reuse an existing AppDetailActivity in the task and close the
		// activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		return intent;
	}

	
	/**
	 * Besides the app id and package, sends the scenario current at tap time and the end-user id.
	 */
	protected static final void sendDownloadTap( String targetApplicationId, String targetPackageName )
  		throws
  			UninitializedException {

    	if ( null == activeAppInformation ){
    		throw new UninitializedException( "Call CyvenorFactory.initialize(Activity) before sendDownloadTap!" );
    	}

    	Log.d( "CyvenorSDK", "Tap Download" + targetApplicationId );

		TrackingInfo info = new TrackingInfo( activeAppInformation );

		info.setType( TrackingInfo.TYPE_TAP );
		info.addParam( "cuid", activeAppInformation.getEndUserId() );
		info.addParam( "aid",  targetApplicationId );
		info.addParam( "packageName",  targetPackageName );
		info.addParam( "scn", activeAppInformation.getScenario() );

		new Thread( info ).start();

	}
	
	/**
	 * Hands the active AppInformation to DaoReward.getInstance.
	 */
	protected static DaoReward getRewardInfo() throws Exception{
		return DaoReward.getInstance(activeAppInformation);
	}
	
	protected static String getEndUserId(){
		return activeAppInformation.getEndUserId();
	}
	
	/**
	 * Runs the HTTP request on the caller's thread. A response that is not a JSON object makes the
	 * JSONObject constructor throw and the exception propagates. After that, each field has its
	 * own try, so a missing or mistyped key only logs and leaves that DaoApp field unset.
	 */
	protected static DaoApp getDaoApp(String appId) 
			throws 
			Exception,
			ServerMaintenanceException {

		Log.d("CyvenorSDK",appId);

		AppRequest appRequest = new AppRequest( activeAppInformation );
		

		List< NameValuePair > paramList = new ArrayList< NameValuePair >();
		paramList.add( new BasicNameValuePair( "aid", appId ) );

	    String detailUrl = Const.getUrlDetail();
	    // List type 11 switches to the daily detail endpoint.
	    if (11 == activeAppInformation.getListType())
	    	detailUrl = Const.getUrlDetailDaily();
	    
	    String response = appRequest.get( detailUrl, paramList );
	    Log.d("CyvenorSDK",response);
	    DaoApp daoApp = new DaoApp();

	    JSONObject json = new JSONObject(response);
	    // set app_id
	    daoApp.setAppId(appId);
	    
	    // set app_no
	    try{
	    	daoApp.setAppNo(json.getInt("app_number"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","app_number is not set.");
	    }

	    // set app_name
	    try{
	    	daoApp.setAppName(json.getString("app_name"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","app_name is not set.");
	    }

	    // set price
	    try{
	    	daoApp.setPrice(json.getString("price"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","price is not set.");
	    }

	    // set img_url
	    try{
	    	daoApp.setImg(json.getString("img_url"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","img_url is not set.");
	    }

	    // set icon_url
	    try{
	    	daoApp.setIcon(json.getString("icon_url"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","icon_url is not set.");
	    }

	    // set summary
	    try{
	    	daoApp.setSummary(json.getString("summary"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","summary is not set.");
	    }

	    // set outcome_condition
	    String condition = "";
	    // The key application.outcome_condition is read as a single literal name, not a nested
	    // path; an empty or "null" value falls back to outcome_condition. Example:
	    // {"application.outcome_condition":"null","outcome_condition":"Launch"} yields "Launch".
	    // If the first key holds "null" and outcome_condition is absent, the fallback throws, the
	    // catch tries again and fails, and condition keeps "null".
	    try {
	    	condition = json.getString("application.outcome_condition");
	    	if(condition==null || condition.length()==0 || "null".equalsIgnoreCase(condition)){
	    		condition = json.getString("outcome_condition");
	    	}
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","outcome_condition is not set.");
	    	try{
		    	condition = json.getString("outcome_condition");		    
		    }catch(JSONException e1){
		    	Log.d("CyvenorSDK","outcome_condition is not set.");
		   }
	    }
	    // Always called, with "" when neither key is present.
	    daoApp.setOutcomeCondition(condition);
	    
	    // set intro
	    try{
	    	daoApp.setIntro(json.getString("intro"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","intro is not set.");
	    }

	    // set social_msg
	    try{
	    	daoApp.setSocialMsg(json.getString("social_msg"));
	    }catch(JSONException e){	    	
	    	Log.d("CyvenorSDK","social_msg is not set.");
	    }

	    // set limit_time
	    try{
	    	daoApp.setLimitTime(json.getString("limit_time"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","limit_time is not set.");
	    }
	    
	    // set remain_sec
	    try{
	    	daoApp.setRemainSec(json.getString("remain_sec"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","remain_sec is not set.");
	    }
	    
	    // set catchcopy
	    try{
	    	daoApp.setCatchCopy(json.getString("catchcopy"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","catchcopy is not set.");
	    }
	    
	    // set package_name
	    try{
	    	daoApp.setPackageName(json.getString("package_name"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","package_name is not set.");
	    }
	    
	    // set point
	    try{
	    	daoApp.setPoint(json.getInt("point"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","point is not set.");
	    }
	    
	    // set android_url
	    try{
	    	daoApp.setAndroidUrl(json.getString("android_url"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","android_url is not set.");
	    }
	    
	    // set app_version
	    try{
	    	daoApp.setAppVersion(json.getString("app_version"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","app_version is not set.");
	    }
	    
	    // set display_order
	    try{
	    	daoApp.setDisplayOrder(json.getInt("display_order"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","display_order is not set.");
	    }
	    
	    // set iphone_url
	    try{
	    	daoApp.setIphoneUrl(json.getString("iphone_url"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","iphone_url is not set.");
	    }
	    
	    // set reward_currency
	    try{
	    	daoApp.setRewardCurrency(json.getString("reward_currency"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_currency is not set.");
	    }
	    
	    // set reward_notify
	    try{
	    	daoApp.setRewardNotify(json.getString("reward_notify"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_notify is not set.");
	    }
	    
	    // set reward_point
	    try{
	    	daoApp.setRewardPoint(json.getInt("reward_point"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_point is not set.");
	    }
	    
	    // set reward_rate
	    try{
	    	daoApp.setRewardRate(json.getInt("reward_rate"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_rate is not set.");
	    }
	    
	    // set reward_skin
	    try{
	    	daoApp.setRewardSkin(json.getString("reward_skin"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_skin is not set.");
	    }

	    // set install_count
	    try{
	    	daoApp.setDlcount(json.getInt("install_count"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","install_count is not set.");
	    }
	    
	    // set app_type
	    try{
	    	daoApp.setAppType(json.getInt("app_type"));
	    }catch(JSONException e){
	    	Log.d("CyvenorSDK","reward_rate is not set.");
	    }

	    // set max_count
	    try{
	    	// The maximum count key depends on the list type: max_count for type 11,
	    	// reward_max_count otherwise.
	    	if(11 == activeAppInformation.getListType()){
	    		daoApp.setMaxcount(json.getInt("max_count"));
	    	}else{
	    		daoApp.setMaxcount(json.getInt("reward_max_count"));
	    	}
	    } catch(JSONException e) {
	    	Log.d("CyvenorSDK","setMaxcount is not set.");
	    }

	    
	    
	    return daoApp;
	}

	/**
	 * 
	 * local resource
	 * 
	 */

	private static Class<?> resourceClass = null;
	/**
	 * Builds the class name from the active activity's package, e.g. com.example.app gives
	 * com.example.app.R. The class is loaded only while resourceClass is null, so later calls keep
	 * the first class even if the active package changes; Class.forName throws
	 * ClassNotFoundException when that package has no R.
	 */
	private static void loadProperResouceClass() throws ClassNotFoundException{
	
		String packageName = activeActivity.getApplicationInfo().packageName;

	    final StringBuffer buf = new StringBuffer(packageName);
	    buf.append(".R");		
	    Log.d("CyvenorSDK",buf.toString());
		if(resourceClass==null) resourceClass = Class.forName(buf.toString());

	}

	/**
	 * Cache of R's nested classes keyed by their short name, such as layout or id; it is filled
	 * only on a successful lookup.
	 */
	private static Map< String, Class<?> > resouceInnerClassMap = new HashMap<String,Class<?>>();
	@SuppressWarnings("rawtypes")
	private static Class<?> loadProperNestedResource(String nestedName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{

		// On a miss, scans R's declared classes for a static one whose binary name contains "$"
		// plus the name, e.g. com.example.app.R$layout for layout; the first match is cached and
		// returned.
		if( ! resouceInnerClassMap.containsKey(nestedName) ){
	
			loadProperResouceClass();
			Class[] nested = resourceClass.getDeclaredClasses();
			
				for( int i = 0; i < nested.length; i++ ){	
					if ( Modifier.isStatic( nested[ i ].getModifiers() ) ){
		                   Log.d("CyvenorSDK", nested[ i ].getName() + " is nested");
		                   if( nested[ i ].getName().contains( "$" + nestedName ) ){
		                       resouceInnerClassMap.put( nestedName, nested[ i ] );
		                       return nested[ i ];
		               
		                   }
			           }
		
				}
				
				// Reached when no nested class matches; nothing is cached, so the next call scans
				// again.
				throw new ClassNotFoundException();
				
		}else{
			return resouceInnerClassMap.get( nestedName );
		}
		
	}
	
    /**
     * Reads the public static int field named xmlName from R's layout class with getInt(null); an
     * unknown name makes getField throw NoSuchFieldException.
     */
    protected static int getProperLayoutId(String xmlName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{
    	Log.d( "CyvenorSDK", "call layout " + xmlName );
    	Class<?> layoutCls = loadProperNestedResource("layout");
    	int resourceId = -1;
        if(layoutCls!=null){
        	resourceId = layoutCls.getField(xmlName).getInt(null);
        }else{
        	Log.d( "CyvenorSDK", "xmlName is not found!" );
        }
        return resourceId;
    }

    /**
     * Same reflective lookup against R's id class.
     */
    protected static int getProperResourceId(String resourceName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{
    	Log.d( "CyvenorSDK", "call id " + resourceName );
    	Class<?> idCls = loadProperNestedResource("id");
    	int resourceId = -1;
        if(idCls!=null){
        	resourceId = idCls.getField(resourceName).getInt(null);
        }else{
        	Log.d( "CyvenorSDK", "xmlName is not found!" );
        }
        return resourceId;
    }
    
    /**
     * Same reflective lookup against R's attr class.
     */
    protected static int getProperAttrId(String resourceName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{
    	Log.d( "CyvenorSDK", "call attr " + resourceName );
    	Class<?> attrCls = loadProperNestedResource("attr");
    	int resourceId = -1;
        if(attrCls!=null){
        	resourceId = attrCls.getField(resourceName).getInt(null);
        }else{
        	Log.d( "CyvenorSDK", "xmlName is not found!" );
        }
        return resourceId;
    }
    /**
     * Same reflective lookup against R's drawable class.
     */
    protected static int getProperDrawableId(String resourceName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{
    	Log.d( "CyvenorSDK", "call drawable " + resourceName );
    	Class<?> drawableCls = loadProperNestedResource("drawable");
    	int resourceId = -1;
        if(drawableCls!=null){
        	resourceId = drawableCls.getField(resourceName).getInt(null);
        }else{
        	Log.d( "CyvenorSDK", "xmlName is not found!" );
        }
        return resourceId;
    }
    /**
     * Same reflective lookup against R's string class.
     */
    protected static int getProperStringId(String resourceName) throws IllegalAccessException, NoSuchFieldException, SecurityException, ClassNotFoundException{
    	Log.d( "CyvenorSDK", "call string " + resourceName );
    	Class<?> stringCls = loadProperNestedResource("string");
    	int resourceId = -1;
        if(stringCls!=null){
        	resourceId = stringCls.getField(resourceName).getInt(null);
        }else{
        	Log.d( "CyvenorSDK", "xmlName is not found!" );
        }
        return resourceId;
    }

	/**
	 * Returns the key of the active AppInformation.
	 */
	protected static String getAppKey() {
		return activeAppInformation.getApplicationKey();
	}
	/**
	 * Initializes with the given activity and returns whatever
	 * TapHistoryNotifier.confirmOfferResultAll returns for the active AppInformation.
	 */
	public static int confirmOfferResultAll( Activity activity )
		throws Exception{
		
		initialize( activity );
	    
	    return TapHistoryNotifier.confirmOfferResultAll( activity, activeAppInformation );
	}

}
