/*
 * Holds one tap on an advertised app: its ids, scenario, creation time, notification and
 * confirmation flags, and the granted currency amount. getJSON and setValues use the same keys, so
 * an instance can be stored as JSON and rebuilt. sendNotify checks that the tapped package is
 * installed and posts to the watch URL, resetting createTime on "OK". confirmResult then asks the
 * result URL for the outcome and passes the amount to the receiver, marking the tap confirmed when
 * the receiver accepts it. orderNumber gives the sort order.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Natural ordering is ascending orderNumber.
 */
public class TapHistory implements Comparable< TapHistory > {

	private String appId;
	private String packageName;
	private String scenario;
	/**
	 * Epoch milliseconds; 0 for a new tap until sendNotify succeeds or setValues loads a stored
	 * value.
	 */
	private long createTime;
	private boolean isConfirmed = false;
	private boolean isNotified = false;
	private boolean isResultOk = false;
	/**
	 * Set from the result response in confirmResult; doNotified uses it to choose a waiting rule.
	 */
	private int currencyAmount = 0;
	
	/* order of this tap history, used for sorting */
	private int orderNumber = 0;

	/**
	 * All flags start false and createTime starts at 0.
	 */
	protected TapHistory( Activity activity, String appId, String scenario, String packageName ){

		this.appId = appId;
		this.scenario = scenario;
		this.packageName = packageName;

	}

	/**
	 * Rebuilds a stored tap; any missing required key makes the constructor throw JSONException.
	 */
	protected TapHistory( Activity activity, JSONObject json )
		throws
			JSONException {
		
		setValues( json );

		
	}

	public String getAppId(){
		return appId;
	}
	
	protected void setAppId( String appId ){
		this.appId = appId;
	}

	public String getPackageName(){
		return packageName;
	}
	
	protected void setPackageName( String packageName ){
		this.packageName = packageName;
	}
	
	public String getScenario(){
		return scenario;
	}
	
	protected void setScenario( String scenario ){
		this.scenario = scenario;
	}

	protected long getCreateTime(){
		return createTime;
	}

	protected void setCreateTime( long createTime ){
		this.createTime = createTime;
	}

	protected boolean isConfirmed(){
		return isConfirmed;
	}

	protected boolean isNotified(){
		return isNotified;
	}

	/**
	 * Returns false only when a currency amount is set and fewer than 900 seconds have passed
	 * since createTime. Example: amount 50 and 600 s elapsed gives false; 900 s gives true; amount
	 * 0 always gives true.
	 */
	protected boolean doNotified(){

		if( currencyAmount  > 0 ){

				long elapsedTime = System.currentTimeMillis() - getCreateTime();

				if ( TimeUnit.SECONDS.convert( elapsedTime, TimeUnit.MILLISECONDS ) < 900 ) {
					return false;
				}
				
		}

		return true;
		
	}
	
	protected JSONObject getJSON()
		throws
			JSONException {
		
		JSONObject dataJSON = new JSONObject();

		dataJSON.put( "appId", appId );
		dataJSON.put( "packageName", packageName );
		dataJSON.put( "scenario", scenario );
		dataJSON.put( "createTime", createTime );
		dataJSON.put( "isConfirmed", isConfirmed );
		dataJSON.put( "isNotified", isNotified );
		dataJSON.put( "isResultOk", isResultOk );
		dataJSON.put( "currencyAmount", currencyAmount );
		dataJSON.put( "orderNumber", orderNumber );
		
		return dataJSON;
		
	}
	
	/**
	 * Every key except orderNumber is required, and a missing one throws JSONException.
	 */
	protected void setValues( JSONObject json )
		throws
			JSONException {

		appId = json.getString( "appId" );
		packageName = json.getString( "packageName" );
		scenario = json.getString( "scenario" );
		createTime = json.getLong( "createTime" );
		isConfirmed = json.getBoolean( "isConfirmed" );
		isNotified = json.getBoolean( "isNotified" );
		isResultOk = json.getBoolean( "isResultOk" );
		currencyAmount = json.getInt( "currencyAmount" );

		// Stored taps without orderNumber keep the current value, 0 for a newly built instance.
		try{
			orderNumber = json.getInt( "orderNumber" );
		} catch (Exception e){
			
		}
		
	}

	/**
	 * Sends nothing and returns false when no installed package matches; the package name
	 * comparison ignores case. A null response sets isNotified to false before throwing.
	 */
	protected boolean sendNotify( AppInformation appInfo )
		throws
			JSONException,
			ConnectionPoolTimeoutException,
			ConnectTimeoutException,
			InterruptedIOException,
			IOException,
			Exception {

		boolean notified = false;

		List< NameValuePair > paramList = new ArrayList< NameValuePair >();

		boolean isInstalled = false;

		PackageManager pm = appInfo.getActivity().getPackageManager();

		List< ApplicationInfo > list = pm.getInstalledApplications( 0 );

		Iterator< ApplicationInfo > it = list.iterator();

		while( it.hasNext() ){
			ApplicationInfo ai = it.next();

			if( ai.packageName.equalsIgnoreCase( packageName ) ){
				isInstalled = true;
				break;
			}

		}

		if( isInstalled ){
			AppRequest appRequest = new AppRequest( appInfo );
			
			paramList.add( new BasicNameValuePair( "cuid", appInfo.getEndUserId() ) );
			paramList.add( new BasicNameValuePair( "aid", appId ) );
			paramList.add( new BasicNameValuePair( "packageName",  packageName ) );

			String url = Const.getWatchUrl();

			String response = appRequest.post( url, paramList );
			
			if ( response == null ){
				
				Log.d( "CyvenorSDK", "notify response is null!!" );
				
				isNotified = false;
				
				throw new NullPointerException( "CyvenorSDK send notify process: response is null!" );
				
			}

			if ( "OK".equalsIgnoreCase( response ) ) {

				Log.d( "CyvenorSDK", response );
				// Restarts the clock that doNotified measures against.
				createTime = System.currentTimeMillis();
				isNotified = true;
				notified = true;

			} else {
				
				isNotified = false;
				Log.d( "CyvenorSDK", response );
				
			}
			
		}

		return notified;

	}

	/**
	 * Takes one of three paths. With no receiver, the tap is marked confirmed without any request.
	 * When an earlier call already got an OK, the stored amount is offered to the receiver again
	 * without a new request. Otherwise the result URL is queried. A false return means the
	 * receiver declined or the response was unusable.
	 */
	protected boolean confirmResult( AppInformation appInfo )	
		throws
			JSONException,
			ConnectionPoolTimeoutException,
			ConnectTimeoutException,
			InterruptedIOException,
			IOException,
			Exception {

		boolean success = true;
		
		if ( appInfo.getReceiver() == null ){

			isConfirmed = true;
			
		} else if( isResultOk ){
			
			if( appInfo.getReceiver().retrieve( currencyAmount, this ) ){
				
				isConfirmed = true;
				
			} else {
				
				success = false;
				
			}

		} else {
					
			AppRequest appRequest = new AppRequest( appInfo );
			
			List< NameValuePair > paramList = new ArrayList< NameValuePair >();
			paramList.add( new BasicNameValuePair( "cuid", appInfo.getEndUserId() ) );
			paramList.add( new BasicNameValuePair( "aid", appId ) );
			paramList.add( new BasicNameValuePair( "packageName",  packageName ) );

			String response = appRequest.post( Const.getResultUrl(), paramList );		

			if ( response == null ){
				
				throw new NullPointerException( "CyvenorSDK confirm result process: response is null!" );
				
			}
			
			// Expects at least three colon-separated parts, with the status first and the amount
			// third, e.g. "OK:x:120" gives amount 120; "OK:120" has only two parts and returns
			// false. A non-numeric amount makes parseInt throw.
			String[] resultPointsArray = response.trim().split( ":" );
			
			if ( resultPointsArray.length > 2 ){
	
				String resultStatus = resultPointsArray[ 0 ];
				String ammountStr = resultPointsArray[ 2 ];
				
				if ( ( resultStatus != null ) && ( "OK".equalsIgnoreCase( resultStatus ) ) ){
	
					int currencyAmount = Integer.parseInt( ammountStr );
					
					// Storing the amount and isResultOk before calling the receiver means that, if
					// it declines, the next call takes the retry path without querying the server.
					this.currencyAmount = currencyAmount;
					isResultOk = true;
					
					if( appInfo.getReceiver().retrieve( currencyAmount, this ) ){
						
						isConfirmed = true;
						
					} else {
						
						success = false;
						
					}
					
				} else if( ( resultStatus != null ) && ( "FN".equalsIgnoreCase( resultStatus ) ) ){
					
					// status FN leaves success unchanged
					
				} else {
					
					success = false;
					
				}
				
			} else {
				
				success = false;
				
			}
		
		}

		return success;

	}

	protected int getOrderNumber(){

		return orderNumber;
		
	}
	
	protected void setOrderNumber( int orderNumber ){
		
		this.orderNumber = orderNumber; 
		
	}
	
	@Override
	public int compareTo( TapHistory another ) {

		// Subtracting the order numbers gives a negative, zero or positive result, so sorting puts
		// lower numbers first.
		return getOrderNumber() - another.getOrderNumber(); 
		
	}
	
}
