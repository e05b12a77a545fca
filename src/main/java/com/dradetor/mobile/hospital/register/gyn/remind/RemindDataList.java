/*
 * Lists the saved reminders and lets the user pick one to edit or add a new one. onCreate loads
 * the reminders through RemindHelper, records how many there are, and attaches an adapter with one
 * extra row for the add button. Each reminder is a comma-separated string. Picking a row sends
 * that string to RemindDataSetup, while the add button sends "NULL". The back and home keys and
 * the return button go to MainActivity, and the service is stopped and checked again across pause
 * and resume as the register page does.
 */
package com.dradetor.mobile.hospital.register.gyn.remind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.adhelper.ADView;

import java.util.Calendar;

/**
 * 顯示已存在的提醒列表
 *
 */
public class RemindDataList extends CommonFunctionCallBackActivity {
	private CommonFunction cf;
	private ListView base;
	private ADView adview;
	RemindHelper remindHelper;
	private int totalItmeCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature has to be requested before setContentView, otherwise Android rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不要標題
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonviewwithad);
        //初始化CommonFunction
        cf=new CommonFunction(this.getClass().getSimpleName(),this,false,CommandPool.HospitalRegisterBookingClinicHourListActivityID,CommandPool.HospitalID);
        cf.sendMessageToService(CommandPool.keepAlive);
        findViewById(R.id.ret).setOnClickListener(returnToLastPage);
        //開始讀取已存在的提醒資料。
        remindHelper=new RemindHelper("tempPushID", this,"GYNHospitalPlst");
        remindHelper.remindListReader();
        //讀取完畢後，檢查提醒的數目。
        totalItmeCount=remindHelper.getAllremind().size();
        base=findViewById(R.id.base);
        // The row position is used directly as the index into the reminder list.
        base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
					long id) {
				goToNextPage(remindHelper.getAllremind().get(position));			
			}
        });
		//新增資料到明細資料
        addNewItem();
		adview=new ADView(this);
		((FrameLayout)findViewById(R.id.adlayout)).addView(adview);
    }
    //當頁面開始時，檢查服務是否停止。
	@Override
	protected void onStart() {
		super.onStart();
		cf.checkService();
		cf.startLog(CommandList.FlurryID);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// onStop stops the service only when the page was flagged as moving on; onPause sends the
		// same stop on every pause.
		if(cf.isGoToNextPage()){
			cf.sendMessageToService(CommandPool.stopService);
		}
		// This closes the analytics session for this activity.
		FlurryAgent.onEndSession(this);
	}
	//當頁面恢復時，檢查服務是否停止。
	@Override
	protected void onResume() {
		super.onResume();
		cf.checkService();
		
		if(null!=adview&&adview.isStop()){
			adview.restartAD();
		}
	}
	@Override
	protected void onPause() {
		cf.sendMessageToService(CommandPool.stopService);
		adview.stopTimer();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cf.stopIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			returnSelectPage();
			keyCode=KeyEvent.KEYCODE_CALL;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 按下"回上頁"後，要執行的動作
	 */
	private View.OnClickListener returnToLastPage=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			returnSelectPage();
		}
	};
	/**
	 * 依按鈕的 tag 修改對應的提醒。
	 */
	private View.OnClickListener modifyItem=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag=v.getTag().toString();
			goToNextPage(remindHelper.getAllremind().get(Integer.parseInt(tag)));
		}
	};
	/**
	 * 返回選擇頁面。
	 */
	private void returnSelectPage(){
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	public void callBackFunctionRestart(){
		super.callBackFunctionRestart();
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		if(null!=cf){
			cf.setGoToNextPage(true);
		}
		this.finish();
	}
    public class MyCustomAdapter extends ArrayAdapter<String>{
    	public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
    	 @Override
     	public View getView(int position, View convertView, ViewGroup parent) {
     		LayoutInflater l=getLayoutInflater();
     		View item=l.inflate(R.layout.reminditem, parent, false);
     		
     		// With 2 reminders, rows 0 and 1 show reminders and row 2 (position equal to the
     		// count) shows only the add button.
     		if(position==totalItmeCount){
     			LinearLayout view=item.findViewById(R.id.memoArea);
     			view.setVisibility(View.GONE);
     			ImageButton addNewRemind=item.findViewById(R.id.addNewRemind);
         		addNewRemind.setVisibility(View.VISIBLE);
         		addNewRemind.setOnClickListener(new View.OnClickListener() {
         			
         			@Override
         			public void onClick(View v) {
         				// The literal "NULL" tells the setup page to create a new reminder instead
         				// of editing one.
         				goToNextPage("NULL");
         				
         			}
         		});
     		}
     		else{
	     		String car=remindHelper.getAllremind().get(position);
	     		// Fields by index: 0 year, 1 month counted from zero, 2 day, 4 time code, 5
	     		// department code, 7 register number, 8 reminder number, 11 doctor name.
	     		String [] carray=car.split(",");
	     		TextView remindIndex=item.findViewById(R.id.remindIndex);
	    		remindIndex.setText(String.format("提醒 %d",position+1));
	     		Calendar cal=Calendar.getInstance();
	     		// The stored month goes to Calendar as it is, because Calendar also counts months
	     		// from zero; the text below adds one, so a stored 0 is shown as 1.
	     		cal.set(Integer.parseInt(carray[0]), Integer.parseInt(carray[1]), Integer.parseInt(carray[2]));
	     		//carray對應dateString
	     		TextView dateString=item.findViewById(R.id.dateString);
	     		
	     		// The weekday label is looked up by DAY_OF_WEEK, which runs from 1 to 7.
	     		dateString.setText(carray[0]+"年"+String.valueOf(Integer.parseInt(carray[1])+1)+
	     				"月"+carray[2]+CommandPool.weekday[cal.get(Calendar.DAY_OF_WEEK)]);
	    		//carray[4]對應timeString
	    		TextView timeString=item.findViewById(R.id.timeString);
	    		int timeCode=Integer.parseInt(carray[4]);
			    //carray[5]對應deptCode
			    TextView deptCode=item.findViewById(R.id.deptName);
			    int departmentCode=Integer.parseInt(carray[5]);
			    // The department code is folded onto two entries: code 5 gives index 1.
			    String dept=CommandPool.DeptList[departmentCode%2];
			    deptCode.setText(dept);
			    //對應醫生名字
			    TextView docName=item.findViewById(R.id.docName);
			    docName.setText(String.format("%s 醫師", carray[11]));
			    
			    TextView registerNo=item.findViewById(R.id.registerNo);
			    registerNo.setText(String.format("看診號碼: %s",carray[7]));
			   
			    
	    		TextView remindNo=item.findViewById(R.id.remindNo);
	    		remindNo.setText(String.format("提醒號: %s",carray[8]));
	            // The time code is folded onto three entries: code 4 gives index 1.
	            timeString.setText(CommandPool.timeList[timeCode%3]);
     		}
     		return item;
     	}
 	 
    }
	private void addNewItem(){
    	// The array only sets the row count: one per reminder plus the add row. Its entries stay
    	// null and getView never reads them.
    	String items[]=new String[totalItmeCount+1];
    	// getView inflates its own layout, so the layout ID passed here is only handed to
    	// ArrayAdapter.
    	MyCustomAdapter adapter=new MyCustomAdapter(this,R.layout.registerlistitem,items);
		base.setAdapter(adapter);
    }
	/**
	 * item 不存在，跳到其他頁面進行資料新增，如果item存在，直接進行資料修正。
	 */
	private void goToNextPage(String input){
		cf.nslog(input);
  		Intent intent=new Intent();
  		intent.setClass(this,RemindDataSetup.class);
  		intent.putExtra(CommandPool.remindSetupDataString,input);
  		startActivity(intent);
  		// This page closes after starting the setup page, so returning means opening it again.
  		this.finish();
  	}
}
