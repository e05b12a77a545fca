/*
 * Shows the current register numbers as a list. onCreate asks the background service through
 * CommonFunction for the list data. The reply arrives in callBackFunctionRegister, which stores
 * the list and calls showRegister to build an adapter. The adapter's getView reads allDocList and
 * totalCount from the activity rather than its own items, so both must be set before the adapter
 * is attached. The return button and the back and home keys lead to MainActivity; onPause tells
 * the service to stop and onResume checks it again.
 */
package com.dradetor.mobile.hospital.register.gyn.register;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.adhelper.ADView;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;

import java.util.ArrayList;

public class DepartmentRegisterReader extends CommonFunctionCallBackActivity {
	private ListView base;
	int type=0;
	private ADView adview;
	/**
	 * Row count of the list: the register items plus one row for the reminder text; getView uses
	 * it to find the last row.
	 */
	private int totalCount=0;
	//讀取的內容
	private ArrayList<RegisterItem> allDocList=new ArrayList<RegisterItem>();
	private CommonFunction cf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity passes itself as the callback target, so service replies come back through
		// the callBackFunction methods below.
		cf=new CommonFunction(getClass().getSimpleName(),this,false,CommandPool.HospitalRegisterListActivityID,CommandPool.HospitalID);
		// keepAlive goes out before the layout is set, and getRegisterListData goes out after
		// `base` exists, because the reply fills `base`.
		cf.sendMessageToService(CommandPool.keepAlive);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不要標題
		setContentView(R.layout.registerlist);
		base=findViewById(R.id.base);
		//首先送出要幫我們讀取看診號碼的訊息。
		cf.sendMessageToService(CommandPool.getRegisterListData);
		findViewById(R.id.ret).setOnClickListener(returnToLastPage);
		cf.startLog(CommandList.FlurryID);
		cf.checkService();
		adview=new ADView(this);
		((FrameLayout)findViewById(R.id.adlayout)).addView(adview);
	}
	@Override
	protected void onResume() {
		cf.checkService();
		if(null!=adview&&adview.isStop()){
			adview.restartAD();
		}
		super.onResume();
	}
	private View.OnClickListener returnToLastPage=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnSelectPage();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			returnSelectPage();
			// The key code is swapped before the superclass sees it, so its own back handling does
			// not run on an activity that returnSelectPage has already finished.
			keyCode=KeyEvent.KEYCODE_CALL;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 返回前頁。
	 */
	private void returnSelectPage(){
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		intent.putExtra("type", 0);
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
			// This marks the page as leaving for another page, so other code that checks the flag
			// can tell this finish from an ordinary close.
			cf.setGoToNextPage(true);
		}
		this.finish();
	}
	@Override
	protected void onPause() {
		// Every pause stops the service and the ad timer; onResume undoes both with checkService
		// and restartAD.
		cf.sendMessageToService(CommandPool.stopService);
		adview.stopTimer();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		cf.stopIntent();
		super.onDestroy();
	}
	@Override
	public void callBackFunctionRegister(ArrayList<RegisterItem> allDocList) {
		super.callBackFunctionRegister(allDocList);
		// The list may arrive null; the list already shown is then kept.
		if(null!=allDocList){
			this.allDocList=allDocList;
		}
		showRegister();
	}
	private void showRegister(){
		//星期代碼為 7 時，顯示固定頁面。
		if(AboutTimeClass.getNowWeekDay()==7){
			// A one-row array, so the list shows the fixed day-7 view exactly once.
			String items[]=new String[1];
			MyCustomAdapterWeek7 adapter=new MyCustomAdapterWeek7(this,R.layout.registeritem7,items);
			base.setAdapter(adapter);
		
		}
		else{	
			// The list stays null only until the first reply, so nothing is drawn before data
			// arrives.
			if(null==allDocList){
				return;
			}
			// For 3 items totalCount is 4: rows 0 to 2 show doctors and row 3 shows the reminder
			// text.
			totalCount=allDocList.size()+1;
			String items[]=new String[totalCount];
			MyCustomAdapter adapter=new MyCustomAdapter(this,R.layout.registerlistitem,items);
			base.setAdapter(adapter);
		}		
		
	}	
	/**
	 * 顯示看診號碼列表，最後一列為提醒文字。
	 */
	public class MyCustomAdapter extends ArrayAdapter<String>{
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row and convertView is never reused.
			LayoutInflater l=getLayoutInflater();
			View item=l.inflate(R.layout.registerlistitem, parent, false);
			//最後一筆資料
			if(position==(totalCount-1)){
				LinearLayout p1=item.findViewById(R.id.part1);
				p1.setVisibility(View.GONE);
				TextView txt=item.findViewById(R.id.part2);
				txt.setVisibility(View.VISIBLE);
				if(allDocList.size()>0){
					txt.setText("提醒："+"診號久久未跳動，請來電 02-5550-0100 查詢，就診號以實際醫師看診為準，不便之處，敬請見諒。");
				}
				else{
					txt.setText("目前沒有就診號碼，請來電 02-5550-0100查詢就診號，不便之處，敬請見諒。");
				}
				return item;
			}
			RegisterItem ri=allDocList.get(position);
			
			//連接科別文件名
			String deptIDString=String.format("live%02d", ri.getDeptNO()+1);
			// getIdentifier returns 0 when no mipmap has this name, and getDrawable(0) then
			// throws; the doctor's images (department, picture, title, name) stay empty instead.
			int deptID=getResources().getIdentifier(deptIDString, "mipmap", getPackageName());
			Drawable deptDraw=deptID==0?null:getResources().getDrawable(deptID);
			ImageView dept=item.findViewById(R.id.dept);
			dept.setImageDrawable(deptDraw);		
			
			//連接頭像文件名
			String pictureIDString=String.format("live09c%s", ri.getDoctorIDString());
			int pictureID=getResources().getIdentifier(pictureIDString, "mipmap", getPackageName());
			Drawable pictureDraw=pictureID==0?null:getResources().getDrawable(pictureID);
			ImageView picture=item.findViewById(R.id.picture);
			picture.setImageDrawable(pictureDraw);
			//連接日時文件名
			String dayTimeIDString=String.format("live04%02d", ri.getTime());
			int dayTimeID=getResources().getIdentifier(dayTimeIDString, "mipmap", getPackageName());
			Drawable dayTimeDraw=getResources().getDrawable(dayTimeID);
			ImageView dayTime=item.findViewById(R.id.dayTime);
			dayTime.setImageDrawable(dayTimeDraw);
			
			//連接職稱文件名
			String titleIDString=String.format("live05%02d", ri.getTitle()+1);
			int titleID=getResources().getIdentifier(titleIDString, "mipmap", getPackageName());
			Drawable titleDraw=titleID==0?null:getResources().getDrawable(titleID);
			ImageView title=item.findViewById(R.id.title);
			title.setImageDrawable(titleDraw);
			
			//連接房間文件名
			String roomIDString=String.format("live06%02d", ri.getRoom());
			int roomID=getResources().getIdentifier(roomIDString, "mipmap", getPackageName());
			Drawable roomDraw=getResources().getDrawable(roomID);
			ImageView room=item.findViewById(R.id.roomNo);
			room.setImageDrawable(roomDraw);
			//連接名字文件名
			String nameIDString=String.format("live07c%s", ri.getDoctorIDString());
			int nameID=getResources().getIdentifier(nameIDString,"mipmap",getPackageName());
			Drawable nameDraw=nameID==0?null:getResources().getDrawable(nameID);
			ImageView name=item.findViewById(R.id.name);
			name.setImageDrawable(nameDraw);
			//連接狀態文件名
			String statusIDString=String.format("live08%02d", ri.getStatus());
			int statusID=getResources().getIdentifier(statusIDString,"mipmap",getPackageName());
			Drawable statusDraw=getResources().getDrawable(statusID);
			TextView registerNo=item.findViewById(R.id.registerNo);
			registerNo.setBackgroundDrawable(statusDraw);
			// String.valueOf is needed because setText(int) would treat the number as a string
			// resource ID.
			registerNo.setText(String.valueOf(ri.getNo()));	
			return item;
		}
		
	}
	/**
	 * 星期代碼為 7 時顯示的頁面
	 *
	 */
	public class MyCustomAdapterWeek7 extends ArrayAdapter<String>{
		/**
		 * It ignores the position and its items and inflates the same fixed layout for each row.
		 */
		public MyCustomAdapterWeek7(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater l=getLayoutInflater();
			View item=l.inflate(R.layout.registeritem7, parent, false);
			return item;
		}
	}
	
}
