// Stand-in for Google's map library (Play services and the map servers can't be had here).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Map fragment whose view is a TextView listing what the GoogleMap was given. getMapAsync hands
 * the map over on the main thread once the view exists.
 */
public class SupportMapFragment extends Fragment {
	private GoogleMap map;
	private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		TextView text = new TextView( inflater.getContext() );
		text.setTextSize( 18 );
		text.setPadding( 24, 24, 24, 24 );
		map = new GoogleMap( text );
		return text;
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState ){
		super.onViewCreated( view, savedInstanceState );
		for ( OnMapReadyCallback callback : waiting ){
			getMapAsync( callback );
		}
		waiting.clear();
	}

	public void getMapAsync( final OnMapReadyCallback callback ){
		if ( getView() == null ){
			waiting.add( callback );
			return;
		}
		final GoogleMap ready = map;
		new Handler( Looper.getMainLooper() ).post( new Runnable() {
			public void run(){
				callback.onMapReady( ready );
			}
		} );
	}
}
