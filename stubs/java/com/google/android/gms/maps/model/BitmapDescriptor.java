// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps.model;

/**
 * A marker icon; the stand-in map draws no icons.
 */
public final class BitmapDescriptor {

	BitmapDescriptor(){
	}
}
