/*
 * Sends form-encoded GET or POST requests and returns the response body as UTF-8 text. Both paths
 * open a connection with 10-second connect and read timeouts and then pass it to read. read turns
 * 503 into ServerMaintenanceException and any other status except 200 into IOException, and it
 * disconnects in every case.
 */
package net.cyvenor.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * リワードサーバーへの HTTP リクエスト (GET / POST、フォーム形式のパラメータ)
 * The body is returned as text and never null. HTTP 503 is the server's maintenance answer.
 */
class AppRequest {

	private static final int TIMEOUT_MILISEC = 10 * 1000;

	// パラメータは呼び出し側が組み立てるので、ここでは何も追加しない
	AppRequest( AppInformation appInformation ){
	}

	String createGetUrl( String url, List< NameValuePair > params ){

		// With no parameters the URL is returned unchanged, so no trailing ? is added; a single
		// pair aid=5 gives url?aid=5.
		if ( params.isEmpty() ){
			return url;
		}
		return url + "?" + URLEncodedUtils.format( params, StandardCharsets.UTF_8 );

	}

	String get( String url, List< NameValuePair > params )
		throws
			IOException,
			ServerMaintenanceException {

		return read( open( createGetUrl( url, params ) ) );

	}

	String post( String url, List< NameValuePair > params )
		throws
			IOException,
			ServerMaintenanceException {

		HttpURLConnection conn = open( url );
		// Allowing output makes HttpURLConnection send a request body, which turns the request
		// into a POST.
		conn.setDoOutput( true );
		conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded; charset=UTF-8" );

		OutputStream out = conn.getOutputStream();
		out.write( URLEncodedUtils.format( params, StandardCharsets.UTF_8 ).getBytes( StandardCharsets.UTF_8 ) );
		// The body has to be completely written before read asks for the response code.
		out.close();

		return read( conn );

	}

	private HttpURLConnection open( String url ) throws IOException {

		HttpURLConnection conn = (HttpURLConnection) new URL( url ).openConnection();
		conn.setConnectTimeout( TIMEOUT_MILISEC );
		conn.setReadTimeout( TIMEOUT_MILISEC );
		return conn;

	}

	private String read( HttpURLConnection conn )
		throws
			IOException,
			ServerMaintenanceException {

		try {
			int status = conn.getResponseCode();
			if ( status == HttpURLConnection.HTTP_UNAVAILABLE ){
				throw new ServerMaintenanceException( "Cyvenor server is under maintenance: " + conn.getURL() );
			}
			if ( status != HttpURLConnection.HTTP_OK ){
				throw new IOException( "Cyvenor server answered HTTP " + status + ": " + conn.getURL() );
			}

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[ 4096 ];
			int len;
			// Reads in 4 KB chunks until the stream ends; an empty 200 body gives an empty string.
			while ( ( len = in.read( buf ) ) > 0 ){
				body.write( buf, 0, len );
			}
			in.close();
			return new String( body.toByteArray(), StandardCharsets.UTF_8 );
		} finally {
			conn.disconnect();
		}

	}

}
