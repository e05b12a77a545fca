/*
 * Edits one comma-separated reminder record on a form and turns it into a scheduled broadcast.
 * onCreate loads the stored list through RemindHelper, pads the incoming record to twelve fields
 * and fills the date picker, spinners and inputs from it. It keeps the doctor spinner in step with
 * the department spinner through fillDocSpinner and shownDept. The save listener writes the form
 * back into the same fields array, stores the whole list, registers an alarm whose request code is
 * the record's list index, and then returns to RemindDataList.
 */
package com.dradetor.mobile.hospital.register.gyn.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Adds a reminder ("NULL" in remindSetupDataString) or edits the record given there, stores it
 * through RemindHelper and sets an alarm that reaches AlarmReceiver at the start of its time.
 */
public class RemindDataSetup extends CommonFunctionCallBackActivity {
	/**
	 * Alarm hour for each time spinner position: 0 gives 08:00, 1 gives 13:00 and 2 gives 17:00,
	 * the three positions that the modulo 3 below can restore.
	 */
	private static final int[] startHour={8,13,17};
	private CommonFunction cf;
	private RemindHelper remindHelper;
	private DatePicker datePicker;
	private Spinner timeSpinner,deptSpinner,docSpinner;
	private EditText registerNoInput,remindNoInput;
	// The edited record's fields (12 empty ones for a new record) and its index, -1 when new.
	private String[] fields;
	private int recordIndex=-1;
	/**
	 * Department whose doctors docSpinner currently lists, or -1 before the first fill; both
	 * listeners use it to skip a refill that would drop the chosen doctor.
	 */
	private int shownDept=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不要標題
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reminddatasetup);
		cf=new CommonFunction(this.getClass().getSimpleName(),this,false,CommandPool.HospitalRegisterBookingClinicHourListActivityID,CommandPool.HospitalID);
		findViewById(R.id.ret).setOnClickListener(returnToLastPage);
		findViewById(R.id.save).setOnClickListener(saveRemind);
		datePicker=findViewById(R.id.datePicker);
		timeSpinner=findViewById(R.id.timeSpinner);
		deptSpinner=findViewById(R.id.deptSpinner);
		docSpinner=findViewById(R.id.docSpinner);
		registerNoInput=findViewById(R.id.registerNoInput);
		remindNoInput=findViewById(R.id.remindNoInput);
		timeSpinner.setAdapter(newAdapter(Arrays.asList(CommandPool.timeList)));
		deptSpinner.setAdapter(newAdapter(Arrays.asList(CommandPool.DeptList)));
		remindHelper=new RemindHelper("tempPushID", this,"GYNHospitalPlst");
		// The list must be read before the indexOf below, or an edited record would never be found
		// and would be saved as a new one.
		remindHelper.remindListReader();
		String input=getIntent().getStringExtra(CommandPool.remindSetupDataString);
		fields=new String[12];
		Arrays.fill(fields, "");
		// A missing extra or the text "NULL" both leave the twelve empty fields and recordIndex
		// -1, so saving creates a new record.
		if(input!=null&&!input.equals("NULL")){
			// indexOf matches the whole record text, so it gives -1 when the record is no longer
			// stored (saving then appends it); with duplicate records the first copy is the one
			// replaced.
			recordIndex=remindHelper.getAllremind().indexOf(input);
			// The limit -1 keeps trailing empty fields, so "a,b,," yields four parts, not two.
			String[] old=input.split(",",-1);
			// copyOf keeps any fields beyond 12 and pads shorter records with nulls, which the
			// loop turns into "": a 9-field record gets fields 9 to 11 set to "".
			fields=Arrays.copyOf(old, Math.max(old.length, 12));
			for(int i=old.length;i<fields.length;i++){
				fields[i]="";
			}
			// Fields 0 to 2 hold year, zero-based month and day exactly as DatePicker reports
			// them; an empty or non-numeric value throws NumberFormatException here.
			datePicker.updateDate(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]), Integer.parseInt(fields[2]));
			// The modulo keeps the position among the three time entries, so a stored 4 selects
			// position 1.
			timeSpinner.setSelection(Integer.parseInt(fields[4])%3);
			// The department position is reduced the same way to 0 or 1, so a stored 3 selects 1.
			deptSpinner.setSelection(Integer.parseInt(fields[5])%2);
			registerNoInput.setText(fields[7]);
			remindNoInput.setText(fields[8]);
		}
		// Runs after the department is restored so the doctor list matches it; a new record passes
		// "", so the spinner normally keeps its first entry.
		fillDocSpinner(deptSpinner.getSelectedItemPosition(), fields[11]);
		deptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View itemView, int position, long id) {
				// The spinner also reports the position restored above once it is laid out;
				// skipping the department already shown keeps the doctor taken from the record
				// instead of resetting it.
				if(position!=shownDept){
					fillDocSpinner(position, null);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	}
	/**
	 * Uses the platform's stock layouts for the closed spinner and for its drop-down rows.
	 */
	private ArrayAdapter<String> newAdapter(List<String> items){
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
	/**
	 * Lists the doctors of department dept (DocListString in strides of five: [0] dept index,
	 * [3] name) and selects docName when it is among them.
	 */
	private void fillDocSpinner(int dept,String docName){
		ArrayList<String> names=new ArrayList<String>();
		// Walks the flat array five entries at a time; i+4 < length stops before a trailing group
		// shorter than five, so a 12-entry array visits only the groups at 0 and 5.
		for(int i=0;i+4<CommandPool.DocListString.length;i+=5){
			// Department indexes are stored as text, so dept 1 matches groups whose first entry is
			// "1".
			if(CommandPool.DocListString[i].equals(String.valueOf(dept))){
				names.add(CommandPool.DocListString[i+3]);
			}
		}
		docSpinner.setAdapter(newAdapter(names));
		// A docName not in the list gives -1 and leaves the adapter's default first selection.
		if(names.indexOf(docName)>=0){
			docSpinner.setSelection(names.indexOf(docName));
		}
		// Recorded after the fill so both listeners can tell whether the department has changed
		// since.
		shownDept=dept;
	}
	private View.OnClickListener saveRemind=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String registerNo=registerNoInput.getText().toString().trim();
			String remindNo=remindNoInput.getText().toString().trim();
			// Both numbers are required after trimming; when either is empty nothing is stored or
			// scheduled.
			if(registerNo.length()==0||remindNo.length()==0){
				Toast.makeText(RemindDataSetup.this, "請輸入看診號碼與提醒號", Toast.LENGTH_SHORT).show();
				return;
			}
			int dept=deptSpinner.getSelectedItemPosition();
			// The selection listener may not have run yet for a change just made, so the list is
			// refilled here to make the saved doctor belong to the saved department; the refill
			// selects its first doctor.
			if(dept!=shownDept){
				fillDocSpinner(dept, null);
			}
			int time=timeSpinner.getSelectedItemPosition();
			// Null when the department has no doctors; the joined record then holds the text
			// "null" in field 11, and the notification shows "null" as the name.
			String docName=(String)docSpinner.getSelectedItem();
			fields[0]=String.valueOf(datePicker.getYear());
			fields[1]=String.valueOf(datePicker.getMonth());
			fields[2]=String.valueOf(datePicker.getDayOfMonth());
			fields[4]=String.valueOf(time);
			fields[5]=String.valueOf(dept);
			fields[7]=registerNo;
			fields[8]=remindNo;
			fields[11]=docName;
			// Fields 3, 6, 9 and 10 are never set here, so an edited record keeps its stored
			// values and a new one keeps "". Records are split on line breaks and fields on
			// commas, so a comma or line break typed into a number would split the record
			// differently when it is read back.
			String record=TextUtils.join(",", fields);
			// recordIndex is 0 or more only when the record came in and was found in the list.
			if(recordIndex>=0){
				remindHelper.setRemind(recordIndex, record);
			}else{
				// The size before adding is the new record's index, which then serves as its
				// alarm's request code.
				recordIndex=remindHelper.getAllremind().size();
				remindHelper.addRemind(record);
			}
			// The list is committed to storage before the alarm is scheduled.
			remindHelper.saveRemindList();
			Calendar cal=Calendar.getInstance();
			// Calendar months are zero-based like DatePicker's, so the picker values go in
			// unchanged; time 2, for example, gives 17:00:00 on the chosen day.
			cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), startHour[time], 0, 0);
			// Clears the milliseconds left over from getInstance so the alarm falls exactly on the
			// hour.
			cal.set(Calendar.MILLISECOND, 0);
			// Only the display adds 1 to the month. The weekday label is indexed by
			// Calendar.DAY_OF_WEEK of the chosen day, which runs from 1 for Sunday to 7 for
			// Saturday.
			String content=String.format("%d年%d月%d日%s %s\n%s %s 醫師\n看診號碼: %s\n提醒號: %s",
					datePicker.getYear(), datePicker.getMonth()+1, datePicker.getDayOfMonth(),
					CommandPool.weekday[cal.get(Calendar.DAY_OF_WEEK)], CommandPool.timeList[time],
					CommandPool.DeptList[dept], docName, registerNo, remindNo);
			Intent alarmIntent=new Intent(RemindDataSetup.this, AlarmReceiver.class);
			alarmIntent.putExtra(CommandPool.remindNotificationString, content);
			// Each list position gets its own PendingIntent. Saving the same record again builds
			// an equal intent with the same code, so FLAG_UPDATE_CURRENT swaps in the new text and
			// the RTC_WAKEUP alarm set below replaces the earlier one instead of adding a second.
			PendingIntent pendingIntent=PendingIntent.getBroadcast(RemindDataSetup.this, recordIndex, alarmIntent,
					PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
			((AlarmManager)getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
			returnRemindList();
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		cf.checkService();
		cf.startLog(CommandList.FlurryID);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The stop message goes to the service here only when the screen is leaving for another
		// page.
		if(cf.isGoToNextPage()){
			cf.sendMessageToService(CommandPool.stopService);
		}
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		cf.checkService();
	}
	@Override
	protected void onPause() {
		// Sent on every pause, before the superclass call; onResume checks the service again when
		// the screen returns.
		cf.sendMessageToService(CommandPool.stopService);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cf.stopIntent();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home both lead to the reminder list; the superclass is then given KEYCODE_CALL
		// in place of the original key.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			returnRemindList();
			keyCode=KeyEvent.KEYCODE_CALL;
		}
		return super.onKeyDown(keyCode, event);
	}
	private View.OnClickListener returnToLastPage=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			returnRemindList();
		}
	};
	/**
	 * 返回提醒列表。
	 */
	private void returnRemindList(){
		// Starts a fresh RemindDataList and finishes this form, so the form is not left in the
		// back stack.
		Intent intent=new Intent();
		intent.setClass(this, RemindDataList.class);
		startActivity(intent);
		this.finish();
	}
	@Override
	public void callBackFunctionRestart(){
		super.callBackFunctionRestart();
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		// Marks the page change before finish, so the onStop that follows sends the stop message
		// to the service.
		if(null!=cf){
			cf.setGoToNextPage(true);
		}
		this.finish();
	}
}
