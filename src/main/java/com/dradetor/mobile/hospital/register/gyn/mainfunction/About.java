/*
 * Shows a three-tab information page inside one ListView. Tab buttons carry a 1-based page number
 * in their tag, and showPage swaps the list's adapter through initPage. Pages 1 and 2 list images
 * found by generated resource names. Page 3 lists rows whose title image can be tapped to expand
 * extra pictures; that state lives in showDetail, which getSelect flips and MyCustomAdapter reads
 * on every redraw. Back, home, the return button and the restart callback all lead to
 * returnSelectPage, which opens MainActivity and finishes this screen.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.flurry.android.FlurryAgent;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class About extends CommonFunctionCallBackActivity {

	/**
	 * 1-based page shown first; it picks which tab starts selected and is passed to initPage.
	 */
	private int showModeIndex = 1;		// default=1
	/**
	 * Page currently on screen, also 1-based, so allItems[nowShowIndex-1] is its tab button.
	 */
	private int nowShowIndex;
	private int[] allItems;

	private ListView base;

	private CommonFunction cf;
	/**
	 * One flag per page-3 row, true while that row shows its detail pictures; it is reset only in
	 * onCreate, so expansions survive switching tabs away and back.
	 */
	private boolean[] showDetail;
	private MyCustomAdapter myListAdapter;
	//each item has different item number.
	private int[] visitIndex = {2, 1, 1, 2, 1, 1, 4, 2, 2, 3, 1};
	private ArrayList<HashMap<String,Object>> mList = new ArrayList<HashMap<String,Object>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about);

		/********** Create TrackActivity ************/
		cf = new CommonFunction(this.getClass().getSimpleName(),About.this,false,CommandPool.HospitalRegisterAboutActivityID,CommandPool.HospitalID);

		/*********** Initial all button **************/

		findViewById(R.id.ret).setOnClickListener(returnToLastPage);


		/*********** Initial defaultValue HashMap *****/
		showDetail = new boolean[visitIndex.length];
		for (int i = 0; i < visitIndex.length; i++)
			showDetail[i] = false;
		/***********findView **************************/
		base = findViewById(R.id.base);


		// Start Log Flurry
		cf.startLog(CommandList.FlurryID);
		cf.checkService();


		/*********** Initial View **************/

		nowShowIndex = showModeIndex;
		allItems = new int[]{R.id.about01, R.id.about02, R.id.about03};

		// Wires every tab button; with nowShowIndex 1 only the first button (i == 0) starts
		// selected.
		for (int i=0; i<allItems.length; i++) {
			ImageButton tmp = findViewById(allItems[i]);
			tmp.setOnClickListener(showPage);
			if (i == (nowShowIndex - 1)) {
				tmp.setSelected(true);
			}	
		}

		initPage(nowShowIndex);

	}

	/*********** functions **************/

	//services start : Flurry
	@Override
	protected void onStart() {
		cf.startLog(CommandList.FlurryID);
		super.onStart();
	}

	//services stop : Flurry
	@Override
	protected void onStop() {
		super.onStop();
		if (cf.isGoToNextPage() == true)
			cf.sendMessageToService(CommandPool.stopService);
		FlurryAgent.onEndSession(this);
	}

	//services restart
	@Override
	protected void onResume() {
		super.onResume();
		cf.checkService();
	}
	
	@Override
	protected void onPause() {
		cf.sendMessageToService(CommandPool.stopService);
		super.onPause();
	}
	

	//stop service intent
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cf.stopIntent();
	}

	// get back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home are turned into a return to MainActivity, and KEYCODE_0 is passed on
		// instead of the original code, so the superclass handler receives a non-back key.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			returnSelectPage();
			keyCode = KeyEvent.KEYCODE_0;
		}
		return super.onKeyDown(keyCode, event);
	}
	// links back
	@Override
	public void callBackFunctionRestart() {
		super.callBackFunctionRestart();
		returnSelectPage();
	}
	// return to select page
	private void returnSelectPage() {
		Intent intent = new Intent();
		intent.setClass(About.this, MainActivity.class);
		startActivity(intent);
		finish();
	}


	//return page
	private View.OnClickListener returnToLastPage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnSelectPage();
		}	
	};

	//cancel loading data when press back
	protected void cancel(boolean isListLoading) {
		returnSelectPage();
	}
	
	private View.OnClickListener showPage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the 1-based page number as text; tapping the tab already shown does
			// nothing.
			int index = Integer.parseInt(v.getTag().toString());
			if (nowShowIndex != index) {
				//deselect original page
				ImageButton tmp = findViewById(allItems[nowShowIndex-1]);
				tmp.setSelected(false);
				//select current page
				nowShowIndex = Integer.parseInt(v.getTag().toString());
				v.setSelected(true);
				//initialize page
				initPage(nowShowIndex); 
			}
		}	
	};

	private void initPage(int currentPageIndex) {
		// page 3 shows the expandable item list, the others show images
		if (currentPageIndex == 3) {
			//set adapter entries (show no (real) data!)
			String[] entries = new String[visitIndex.length];
			// The entries array holds only nulls; it just sets the row count to visitIndex.length,
			// since getView builds every row from its position alone.
			myListAdapter = new MyCustomAdapter(About.this,R.layout.aboutitem, entries );
			base.setAdapter(myListAdapter);			
		}
		else {
			// Image count per page, indexed by page number: page 1 gets 1 image and page 2 gets 3;
			// page 3 never reaches this branch.
			int[] maxIndex = {0, 1, 3, 0, 0};
			mList.clear();
			//run through each image of the current page and set it into mList
			for (int i=0; i<maxIndex[currentPageIndex]; i++) {
				// For page 2 and i = 1 this builds "about020002", which is looked up as a mipmap
				// resource of this package.
				String title = String.format("about%02d00%02d", currentPageIndex, (i+1));
				int id = getResources().getIdentifier(title, "mipmap", getPackageName());
				
				HashMap<String,Object> item = new HashMap<String,Object>();
				item.put("pic", id);
				mList.add(item);
			}
			String from[] = new String[]{"pic"};
			int[] to = new int[]{R.id.imageMemo};
			// SimpleAdapter binds each map's "pic" resource id into the imageMemo view of a
			// commonimageitem row.
			SimpleAdapter adapter = new SimpleAdapter(About.this, mList, R.layout.commonimageitem, from , to);
			base.setAdapter(adapter);
			base.setTextFilterEnabled(true);			
		}
	}


	//MyCustomAdapter : title image per item, detail pictures shown when selected
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call instead of reusing v, so expansion state comes
			// only from showDetail.
			View rowView = inflater.inflate(R.layout.aboutitem, parent, false);
			// change images into drawable
			String title = String.format("about0300%02d00", (position+1));
			int id = getResources().getIdentifier(title, "drawable", getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			ImageButton imagePicture = rowView.findViewById(R.id.titleImage);
			imagePicture.setImageDrawable(drawable);
			// The tag carries the row position so getSelect knows which showDetail flag to flip.
			imagePicture.setTag(String.valueOf(position));
			imagePicture.setOnClickListener(getSelect);
			imagePicture.setSelected(showDetail[position]);
			if (showDetail[position]==true) {
				int[] pictID = {R.id.picture1, R.id.picture2, R.id.picture3, R.id.picture4};
				// Detail names start at suffix 03: row 6 has visitIndex 4, so it loads
				// about03000703 to about03000706 into picture1 to picture4 and makes them visible.
				for (int i=0; i<visitIndex[position]; i++) {
					title = String.format("about0300%02d%02d", (position+1), (i+3));
					cf.nslog("title name is " + title);
					id = getResources().getIdentifier(title, "mipmap", getPackageName());
					drawable = getResources().getDrawable(id);
					ImageView tmp = rowView.findViewById(pictID[i]);
					tmp.setBackgroundDrawable(drawable);
					tmp.setVisibility(View.VISIBLE);
				}
			}
			
			return rowView;
		}
	}
	private View.OnClickListener getSelect = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int index = Integer.parseInt(v.getTag().toString());
			// Toggles the button and its flag together; notifyDataSetChanged makes the list call
			// getView again, so the row redraws expanded or collapsed.
			if (v.isSelected())  {
				v.setSelected(false);
				showDetail[index] = false;
			}
			else {
				v.setSelected(true);
				showDetail[index] = true;
			}
			myListAdapter.notifyDataSetChanged();		
		}	
	};
	

}
