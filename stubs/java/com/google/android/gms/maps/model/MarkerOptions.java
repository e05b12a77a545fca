// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps.model;

/**
 * A marker to add; the stand-in map shows its title and snippet (position and icon are not drawn).
 */
public final class MarkerOptions {
	private String title;
	private String snippet;

	public MarkerOptions position( LatLng latLng ){
		return this;
	}

	public MarkerOptions title( String title ){
		this.title = title;
		return this;
	}

	public MarkerOptions snippet( String snippet ){
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon( BitmapDescriptor icon ){
		return this;
	}

	public String getTitle(){
		return title;
	}

	public String getSnippet(){
		return snippet;
	}
}
