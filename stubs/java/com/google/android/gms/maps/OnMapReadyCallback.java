// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps;

/**
 * Told once the map of a SupportMapFragment is ready.
 */
public interface OnMapReadyCallback {

	public void onMapReady( GoogleMap map );
}
