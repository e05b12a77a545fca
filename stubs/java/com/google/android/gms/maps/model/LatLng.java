// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps.model;

/**
 * A point in degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng( double latitude, double longitude ){
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
