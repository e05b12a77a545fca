package com.dradetor.mobile.register.common.libary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes text values in the private SharedPreferences file named at construction.
 */
public class SharedPerferenceHelper {
	private SharedPreferences preferences;

	public SharedPerferenceHelper( Context context, String file ){
		preferences = context.getSharedPreferences( file, Context.MODE_PRIVATE );
	}

	/**
	 * Returns the stored text, or null when the key was never saved.
	 */
	public String getData( String key ){
		return preferences.getString( key, null );
	}

	public void saveItTo( String key, String value ){
		preferences.edit().putString( key, value ).apply();
	}
}
