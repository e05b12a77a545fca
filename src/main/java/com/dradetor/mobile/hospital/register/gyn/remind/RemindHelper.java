package com.dradetor.mobile.hospital.register.gyn.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Keeps the reminder records, one per line, in the app's private SharedPreferences named
 * listName. pushID is not used here.
 */
public class RemindHelper {
	private SharedPreferences preferences;
	private ArrayList<String> remindList=new ArrayList<String>();

	public RemindHelper(String pushID, Context context, String listName){
		preferences=context.getSharedPreferences(listName, Context.MODE_PRIVATE);
	}
	/**
	 * Loads the stored records, oldest first.
	 */
	public void remindListReader(){
		remindList.clear();
		for(String line:preferences.getString("remindList","").split("\n")){
			if(line.length()>0){
				remindList.add(line);
			}
		}
	}
	public ArrayList<String> getAllremind(){
		return remindList;
	}
	public void addRemind(String record){
		remindList.add(record);
	}
	public void setRemind(int index,String record){
		remindList.set(index, record);
	}
	public void saveRemindList(){
		preferences.edit().putString("remindList", TextUtils.join("\n", remindList)).commit();
	}
}
