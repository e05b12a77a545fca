package com.dradetor.mobile.register.common.libary;

import com.dradetor.mobile.register.common.libary.data.TaskParams;
import com.dradetor.mobile.register.common.libary.data.TaskReturn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for the fetchers; call it off the main thread.
 */
public class NetworkHelper {

	/**
	 * Returns the status code and the body as UTF-8 text (an error status gives the error body,
	 * or "" when there is none). Throws when the connection or the read fails.
	 */
	public static TaskReturn get( TaskParams taskParams ) throws IOException{
		HttpURLConnection connection = (HttpURLConnection) new URL( taskParams.getUrlString() ).openConnection();
		connection.setConnectTimeout( 10 * 1000 );
		connection.setReadTimeout( 15 * 1000 );
		try {
			TaskReturn taskReturn = new TaskReturn();
			taskReturn.setResponseCode( connection.getResponseCode() );
			InputStream in = taskReturn.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ( in != null ){
				byte[] buffer = new byte[ 4096 ];
				for ( int len; ( len = in.read( buffer ) ) != -1; ){
					body.write( buffer, 0, len );
				}
				in.close();
			}
			taskReturn.setResponseMessage( body.toString( "UTF-8" ) );
			return taskReturn;
		} finally {
			connection.disconnect();
		}
	}
}
