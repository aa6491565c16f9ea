/*
 * Shows a list of reward offers loaded from a server. onCreate looks up the layout, views and
 * format strings by name through CyvenorFactory, then starts a background thread that runs
 * loadOffers. loadOffers fetches a JSON array through AppRequest and turns each offer into a row
 * map with the keys aid, name and point. It passes the rows back to the UI thread, where
 * showOffers binds them to the list and reports a view for each aid. On any failure the empty view
 * shows the load-error string instead. Tapping a row starts the intent
 * CyvenorFactory.getDetailIntent builds for that row's aid.
 */
package net.cyvenor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * オファーウォール
 * Lists the server's offers, each with its name and point, and sends a view for each offer shown.
 * A tap on an offer opens its detail. The layouts, ids and strings are found by name in the host
 * app's R (CyvenorFactory.getProper*Id).
 */
public class WallActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView mList;
	private TextView mHeader;
	private TextView mEmpty;
	private int mRowLayoutId;
	private int[] mRowIds;
	private String mHeaderFormat;
	private String mPointFormat;
	private String mLoadError;

	@Override
	protected void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );

		// If any lookup throws, the activity finishes and returns before the listener and the
		// thread are set up, so later code may rely on every field set here.
		try {
			setContentView( CyvenorFactory.getProperLayoutId( "cyvenor_wall" ) );
			mHeader = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_wall_header" ) );
			mEmpty = (TextView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_wall_empty" ) );
			mList = (ListView) findViewById( CyvenorFactory.getProperResourceId( "cyvenor_wall_list" ) );
			mRowLayoutId = CyvenorFactory.getProperLayoutId( "cyvenor_wall_row" );
			// The order matches the keys {"name", "point"} passed to SimpleAdapter in showOffers.
			// The name text goes to cyvenor_row_name and the point text to cyvenor_row_point.
			mRowIds = new int[]{ CyvenorFactory.getProperResourceId( "cyvenor_row_name" ), CyvenorFactory.getProperResourceId( "cyvenor_row_point" ) };
			mHeaderFormat = getString( CyvenorFactory.getProperStringId( "cyvenor_wall_header" ) );
			mPointFormat = getString( CyvenorFactory.getProperStringId( "cyvenor_point" ) );
			mLoadError = getString( CyvenorFactory.getProperStringId( "cyvenor_load_error" ) );
		} catch ( Exception e ){
			Log.e( "CyvenorSDK", "wall resources are not found: " + e );
			finish();
			return;
		}

		// Until an adapter with rows is set, the list shows mEmpty. On failure, loadOffers writes
		// the error text into that same view.
		mList.setEmptyView( mEmpty );
		mList.setOnItemClickListener( this );

		// 通信は UI スレッド外で行う
		new Thread( new Runnable() {
			@Override
			public void run(){
				loadOffers();
			}
		} ).start();
	}

	/**
	 * Runs on the worker thread started in onCreate, so it touches views only through
	 * runOnUiThread.
	 */
	private void loadOffers(){

		try {
			final String currency = CyvenorFactory.getRewardInfo().getRewardCurrency();

			List< NameValuePair > paramList = new ArrayList< NameValuePair >();
			paramList.add( new BasicNameValuePair( "aid", CyvenorFactory.activeAppInformation.getApplicationId() ) );
			// The response body must parse as a JSON array. A request failure or a body that is
			// not an array falls into the catch below.
			JSONArray offers = new JSONArray( new AppRequest( CyvenorFactory.activeAppInformation ).get( Const.getUrlList(), paramList ) );

			final List< Map< String, String > > rows = new ArrayList< Map< String, String > >();
			for ( int i = 0; i < offers.length(); i++ ){
				JSONObject offer = offers.getJSONObject( i );
				Map< String, String > row = new HashMap< String, String >();
				// getString and getInt throw when a key is missing, so one malformed offer
				// abandons the whole list and the error text is shown.
				row.put( "aid", offer.getString( "app_id" ) );
				row.put( "name", offer.getString( "app_name" ) );
				// The point format receives the offer's integer point as its first argument and
				// the reward currency as its second.
				row.put( "point", String.format( mPointFormat, offer.getInt( "point" ), currency ) );
				rows.add( row );
			}

			runOnUiThread( new Runnable() {
				@Override
				public void run(){
					showOffers( rows, currency );
				}
			} );
		} catch ( Exception e ){
			// Any exception lands here, including one from getRewardInfo or the request. Rows
			// built before the failure are discarded.
			Log.e( "CyvenorSDK", "offers are not loaded: " + e );
			runOnUiThread( new Runnable() {
				@Override
				public void run(){
					mEmpty.setText( mLoadError );
				}
			} );
		}

	}

	/**
	 * Called only on the UI thread, from loadOffers. The header format receives the currency as
	 * its only argument.
	 */
	private void showOffers( List< Map< String, String > > rows, String currency ){

		mHeader.setText( String.format( mHeaderFormat, currency ) );
		mList.setAdapter( new SimpleAdapter( this, rows, mRowLayoutId, new String[]{ "name", "point" }, mRowIds ) );

		// 表示したオファーごとに view を送る
		for ( Map< String, String > row : rows ){
			// A failed sendView is logged for that offer only, and the loop goes on reporting the
			// remaining offers.
			try {
				CyvenorFactory.sendView( row.get( "aid" ) );
			} catch ( UninitializedException e ){
				Log.e( "CyvenorSDK", e.getMessage() );
			}
		}

	}

	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id ){

		// SimpleAdapter returns its data entry for a position, so this is the same map loadOffers
		// built, and its aid key holds the offer's app_id.
		@SuppressWarnings( "unchecked" )
		Map< String, String > row = (Map< String, String >) parent.getItemAtPosition( position );
		startActivity( CyvenorFactory.getDetailIntent( this, row.get( "aid" ) ) );

	}

}
