/*
 * Offer detail screen. onCreate looks up its layout, views and strings by name, then starts a
 * thread that fetches the offer whose id arrived in the intent. The result is posted back to the
 * UI thread, where showApp stores it in mApp, fills the views and enables the button. onClick then
 * reports the tap and opens the offer's Android URL.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * オファー詳細
 * Shows the offer's detail (CyvenorFactory.getDaoApp, read off the UI thread). Download sends the
 * tap and opens the offer's android_url. The layout, ids and strings are found by name in the host
 * app's R (CyvenorFactory.getProper*Id).
 */
public class AppDetailActivity extends Activity implements View.OnClickListener {

	private DaoApp mApp;
	private TextView mName;
	private TextView mPoint;
	private TextView mCatchCopy;
	private TextView mSummary;
	private TextView mCondition;
	private Button mDownload;
	private String mPointFormat;
	private String mLoadError;

	@Override
	protected void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );

		try {
			setContentView( CyvenorFactory.getProperLayoutId( "cyvenor_detail" ) );
			mName = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_name" ) );
			mPoint = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_point" ) );
			mCatchCopy = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_catchcopy" ) );
			mSummary = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_summary" ) );
			mCondition = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_condition" ) );
			mDownload = (Button) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_detail_download" ) );
			mPointFormat = getString( CyvenorFactory.getProperStringId( "cyvenor_point" ) );
			mLoadError = getString( CyvenorFactory.getProperStringId( "cyvenor_load_error" ) );
		} catch ( Exception e ){
			Log.e( "CyvenorSDK", "detail resources are not found: " + e );
			// Returning here means that no click listener is set and no fetch thread is started.
			finish();
			return;
		}

		mDownload.setOnClickListener( this );

		// The extra named httpDataList has to hold a DaoApp; only its id is taken from it, and the
		// full record is fetched again.
		final String appId = ( (DaoApp) getIntent().getSerializableExtra( "httpDataList" ) ).getAppId();

		// 通信は UI スレッド外で行う
		new Thread( new Runnable() {
			@Override
			public void run(){
				try {
					final DaoApp app = CyvenorFactory.getDaoApp( appId );
					// Views may be touched only on the UI thread, so the loaded offer is handed
					// back through runOnUiThread.
					runOnUiThread( new Runnable() {
						@Override
						public void run(){
							showApp( app );
						}
					} );
				} catch ( Exception e ){
					Log.e( "CyvenorSDK", "detail is not loaded: " + e );
					runOnUiThread( new Runnable() {
						@Override
						public void run(){
							// On failure, only the name view changes, showing the load-error
							// string; the other views keep whatever the layout gave them.
							mName.setText( mLoadError );
						}
					} );
				}
			}
		} ).start();
	}

	private void showApp( DaoApp app ){

		mApp = app;
		mName.setText( app.getAppName() );
		// mPointFormat receives the point number first and the currency name second.
		mPoint.setText( String.format( mPointFormat, app.getPoint(), app.getRewardCurrency() ) );
		mCatchCopy.setText( app.getCatchCopy() );
		mSummary.setText( app.getSummary() );
		mCondition.setText( app.getOutcomeCondition() );
		mDownload.setEnabled( true );

	}

	@Override
	public void onClick( View v ){

		try {
			// A failed tap report is only logged, and the page opens either way.
			CyvenorFactory.sendDownloadTap( mApp.getAppId(), mApp.getPackageName() );
		} catch ( UninitializedException e ){
			Log.e( "CyvenorSDK", e.getMessage() );
		}
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( mApp.getAndroidUrl() ) ) );

	}

}
