/*
 * Loads and lists classroom entries fetched through the shared service. onCreate shows a
 * cancellable progress dialog and sends GetClassroomList. The reply comes back through
 * callBackFunction(Bundle) on success or callBackFunction(int) on failure, and both dismiss the
 * dialog. A successful reply replaces classroomList and rebuilds the adapter, whose rows split
 * each entry into eight comma-separated fields. Leaving through returnSelectPage or the restart
 * callback sets goToNextPage, so onStop skips its own stopService message.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.adhelper.ADView;

import java.util.ArrayList;

public class ClassroomList extends CommonFunctionCallBackActivity {

	//Data
	private ArrayList<String> classroomList;
	
	private CommonFunction cf;
	private ADView adview;
	private ProgressDialog progressDialog;
	private ListView base;
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/********** Create TrackActivity ************/
		cf = new CommonFunction(this.getClass().getSimpleName(),ClassroomList.this,false,CommandPool.HospitalRegisterClassRoomServiceActivityID,CommandPool.HospitalID);
		// Requested after super.onCreate but still before setContentView, the point where window
		// features become fixed.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.commonviewwithad);

		classroomList = new ArrayList<String>();
		
		findViewById(R.id.ret).setOnClickListener(returnToLastPage);

		// Start Log Flurry
		cf.startLog(CommandList.FlurryID);
		cf.checkService();

		//progressDialog initial 
		progressDialog = ProgressDialog.show(context, "", "媽媽教室載入中...", true, true, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);					
			}
		});

		/*********** findView **************/		
		base = findViewById(R.id.base);
		
		
		/*******  send data ******/
		cf.sendMessageToService(CommandPool.GetClassroomList);
		
		/*********** ADView **************/
		adview = new ADView(this);
		FrameLayout layout = findViewById(R.id.adlayout);
		layout.addView(adview);
	}
	//cancel loading data when press  
	protected void cancel(boolean isListLoading) {
		progressDialog.dismiss();
		returnSelectPage();		
	}
	//restart
	@Override
	protected void onResume() {
		// start AD
		cf.checkService();
		// The ad view is restarted only if its timer was stopped earlier, as onPause does.
		if (adview != null) {
			if (adview.isStop()==true) 
				adview.restartAD();
		}
		super.onResume();
	}
	//links back
	@Override
	public void callBackFunctionRestart() {
		super.callBackFunctionRestart();
		Intent intent = new Intent();
		intent.setClass(ClassroomList.this, MainActivity.class);
		startActivity(intent);
		if (cf != null)
			cf.setGoToNextPage(true);
		finish();
	}
	private void returnSelectPage() {
		Intent intent = new Intent();
		intent.setClass(ClassroomList.this, MainActivity.class);
		startActivity(intent);
		cf.setGoToNextPage(true);
		finish();
	}	
	//return page
	private View.OnClickListener returnToLastPage = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnSelectPage();
		}	
	};

	@Override
	protected void onPause() {
		//stop adview for better performance
		adview.stopTimer();
		cf.sendMessageToService(CommandPool.stopService);
		super.onPause();
	}
	//notify the service unless going to the next page
	@Override
	protected void onStop() {
		// onPause has already sent stopService; it is sent again here only when the screen was not
		// left via returnSelectPage or the restart callback.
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
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			returnSelectPage();
			keyCode = KeyEvent.KEYCODE_0;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void callBackFunction(int StateNumber) {
		super.callBackFunction(StateNumber);
		// The dialog is closed on any failure; any state other than the network-error code shows
		// the unknown-error alert.
		if (progressDialog.isShowing()==true) 
			progressDialog.dismiss();
		if (cf != null) {
			if (StateNumber==CommandPool.isGetClassroomList_Fail_NetworkError)		// download Error Need to try again
				cf.ShowAlertDialog(CommandPool.ShowAlertDialog_NetworkError);
			else {							// other not known error
				cf.ShowAlertDialog(CommandPool.ShowAlertDialog_UnknowError);
			}
		}	
	}

	@Override
	public void callBackFunction(Bundle bundle) {
		super.callBackFunction(bundle);
		//System.gc() set free memory
		System.gc();
		if (progressDialog.isShowing()==true) 
			progressDialog.dismiss();
		
		// Only the finished-list result is acted on; other intent types are ignored, with the
		// dialog already closed.
		int Intent_Flag = bundle.getInt(CommandPool.intenType);
		switch (Intent_Flag) {
			case CommandPool.isGetClassroomList_Finish:	//UpdateClassroomListDataBase
				classroomList = bundle.getStringArrayList(CommandPool.classRoomList);
				showAllData();
				break;
			default:
				break;
		}
		
	}	
	
	public void showAllData() {
		// The array only sizes the adapter to classroomList; each row reads its text from
		// classroomList by position.
		String[] entries = new String[classroomList.size()];
		base.setAdapter(new MyCustomAdapter(this,R.layout.classroomitem, entries ));		
	}
	// MyCustomAdapter : 
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			//set All view accordingly
			LayoutInflater inflater = getLayoutInflater();
			View rowView = inflater.inflate(R.layout.classroomitem, parent, false);

			//get data by each entry
			String ret[] = classroomList.get(position).split(",");
			
			//append data into Array List. Contains each data corresponding to each ID. 
			int fieldID[] = 
				{R.id.title, R.id.subjectString, R.id.speakString,
					R.id.dateString, R.id.timeString, 
					R.id.locString,	R.id.mainString, R.id.subString};
			//if length is good, set data into entry's custom contentView 
			if (8 == ret.length) {
				// With exactly 8 pieces, "A,B,C,D,E,F,G,H" puts A into title, B into subjectString
				// and so on up to H into subString, following fieldID order.
				for (int i=0; i<8; i++) {
					TextView tmp = rowView.findViewById(fieldID[i]);
					tmp.setText(ret[i]);
				}				
			}
			return rowView;
		}
	}
	
	
}
