// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Draws no map: its fragment's text lists the markers ("title: snippet") and the camera's target
 * and zoom.
 */
public final class GoogleMap {
	private final TextView view;
	private final StringBuilder markers = new StringBuilder();
	private String camera = "";

	GoogleMap( TextView view ){
		this.view = view;
	}

	public void addMarker( MarkerOptions options ){
		markers.append( options.getTitle() ).append( ": " ).append( options.getSnippet() ).append( '\n' );
		view.setText( markers + camera );
	}

	public void animateCamera( CameraUpdate update ){
		String zoom = update.zoom == (int) update.zoom ? String.valueOf( (int) update.zoom ) : String.valueOf( update.zoom );
		camera = String.format( Locale.US, "鏡頭: %.5f, %.5f 縮放 %s", update.target.latitude, update.target.longitude, zoom );
		view.setText( markers + camera );
	}
}
