/*
 * Shows a Google map with two labelled markers. onCreate asks the SupportMapFragment for the map
 * asynchronously; onMapReady stores it, places both markers through addMarker and animates the
 * camera. Service start and stop messages and back navigation follow the same pattern as the list
 * screens, with returnSelectPage and the restart callback setting goToNextPage before finishing.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackMapActivity;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class Map extends CommonFunctionCallBackMapActivity implements OnMapReadyCallback{

	private CommonFunction cf;
	private GoogleMap mMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/********** Create TrackActivity ************/
		cf = new CommonFunction(this.getClass().getSimpleName(),Map.this, false, CommandPool.HospitalRegisterNewsServiceActivityID, CommandPool.HospitalID);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		this.setContentView(R.layout.map);
		
		/*********** set button **************/
		findViewById(R.id.ret).setOnClickListener(returnToLastPage);
		
		// Start Log Flurry
		cf.startLog(CommandList.FlurryID);
		cf.checkService();

		//regist call google map
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
											.findFragmentById(R.id.map);
		// The layout must hold a SupportMapFragment with id map; this activity is the callback
		// that receives the map once it is ready.
		mapFragment.getMapAsync(this);
		
	}
	//return page
	private View.OnClickListener returnToLastPage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnSelectPage();
		}	
	};
	//cancel loading data when press 
	protected void cancel(boolean isListLoading) {
		returnSelectPage();
	}
	//restart
	@Override
	protected void onResume() {
		cf.checkService();
		super.onResume();
	}
	//links back
	@Override
	public void callBackFunctionRestart() {
		super.callBackFunctionRestart();
		Intent intent = new Intent();
		intent.setClass(Map.this, MainActivity.class);
		startActivity(intent);
		if (cf != null)
			cf.setGoToNextPage(true);
		finish();
	}
	/**
	 * Like callBackFunctionRestart, this sets goToNextPage, so onStop does not send 1001 again
	 * after onPause.
	 */
	private void returnSelectPage() {
		Intent intent = new Intent();
		intent.setClass(Map.this, MainActivity.class);
		startActivity(intent);
		cf.setGoToNextPage(true);
		finish();
	}	
	@Override
	protected void onPause() {
		cf.sendMessageToService(CommandPool.stopService);
		super.onPause();
	}
	//notify the service unless going to the next page
	@Override
	protected void onStop() {
		// onPause has already sent stopService; this second send happens only when the screen was
		// not left through returnSelectPage or the restart callback.
		if (cf.isGoToNextPage() == false)
			cf.sendMessageToService(CommandPool.stopService);
		super.onStop();
	}
	//stop service intent
	@Override
	protected void onDestroy() {
		cf.stopIntent();
		super.onDestroy();
	}
	// get back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home go to MainActivity, and KEYCODE_0 is passed on instead, so the superclass
		// handler receives a non-back key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			returnSelectPage();
			keyCode = KeyEvent.KEYCODE_0;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onMapReady(GoogleMap map) {
        // mMap stays null until here, so addMarker may only run after this assignment.
        mMap = map;

        LatLng rightMap = new LatLng(24.98334, 121.45791);
        // Each marker uses its own mipmap icon; the title and snippet appear in the info window
        // when the marker is tapped.
        addMarker(rightMap, 	//地圖位置 
        		  "示範診所", 
        		  "示範區範例路一段1號　電話：00-0000-0000", 
        		  BitmapDescriptorFactory.fromResource(R.mipmap.map01));

        LatLng leftMap = new LatLng(24.98375, 121.45863);
        addMarker(leftMap, 	//地圖位置
      		  	   "示範停車場", 
      		  	   "示範區範例路一段2號", 
      		  	   BitmapDescriptorFactory.fromResource(R.mipmap.map02));

        //移動地圖
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(rightMap, 15);
        // The camera centres on the first marker at zoom level 15, and animateCamera moves there
        // with an animation instead of jumping.
        mMap.animateCamera(update);
		
	}

	private void addMarker(LatLng p, String title,String content, BitmapDescriptor des) {
        MarkerOptions options = new MarkerOptions();
        // Each builder call returns the same MarkerOptions, so position, title, snippet and icon
        // all land on one object before it is added.
        options.position(p)
               .title(title)
               .snippet(content)
               .icon(des);
        //設定標示
        mMap.addMarker(options);		
	}

}
