// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move: the target and the zoom.
 */
public final class CameraUpdate {
	final LatLng target;
	final float zoom;

	CameraUpdate( LatLng target, float zoom ){
		this.target = target;
		this.zoom = zoom;
	}
}
