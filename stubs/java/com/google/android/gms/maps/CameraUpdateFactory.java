// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Builds camera moves.
 */
public final class CameraUpdateFactory {

	private CameraUpdateFactory(){
	}

	public static CameraUpdate newLatLngZoom( LatLng latLng, float zoom ){
		return new CameraUpdate( latLng, zoom );
	}
}
