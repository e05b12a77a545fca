/*
 * Forwards an alarm broadcast to the RemindNotification activity, copying its reminder string
 * extra across; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
 */
package com.dradetor.mobile.hospital.register.gyn.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradetor.mobile.register.common.libary.CommandPool;

/**
 * 廣播接收器，收到廣播時開啟提醒通知頁面。
 *
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	Intent notifyIntent = new Intent(context, RemindNotification.class);
	notifyIntent.putExtra(CommandPool.remindNotificationString, intent.getExtras().getString(CommandPool.remindNotificationString));
	notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	context.startActivity(notifyIntent);
    }

}
