/*
 * Shows the alarm text passed in the remindNotificationString extra and offers one way out: the
 * return button, Back and Home each open MainActivity and finish this screen.
 */
package com.dradetor.mobile.hospital.register.gyn.remind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandPool;

/**
 * Shows a reminder's "notification content" when its alarm goes off (opened by AlarmReceiver).
 */
public class RemindNotification extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);//不要標題
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remindnotification);
		((TextView)findViewById(R.id.content)).setText(getIntent().getStringExtra(CommandPool.remindNotificationString));
		findViewById(R.id.ret).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnSelectPage();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once the menu has been started, the superclass receives KEYCODE_CALL instead of the
		// pressed key.
		if(keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_HOME){
			returnSelectPage();
			keyCode=KeyEvent.KEYCODE_CALL;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 返回主選單。
	 */
	private void returnSelectPage(){
		// Starts a new MainActivity instead of going back to whatever screen was below, then
		// finishes this one.
		Intent intent=new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}
}
