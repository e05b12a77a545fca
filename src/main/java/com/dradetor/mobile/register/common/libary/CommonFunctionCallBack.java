/*
 * Declares the callbacks through which CommonFunction hands service results to a screen.
 * CommonFunction calls callBackFunction with an int flag, a clinic hour list or a whole Bundle,
 * plus callBackFunctionRegister and callBackFunctionRestart. The other methods are part of the
 * contract, but CommonFunction does not call them.
 */
package com.dradetor.mobile.register.common.libary;

import android.os.Bundle;

import com.dradetor.mobile.register.common.libary.data.ClinichHourList;
import com.dradetor.mobile.register.common.libary.data.ClinichRegisterItem;
import com.dradetor.mobile.register.common.libary.data.ClinichRestHourList;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;

import java.util.ArrayList;

/**
 * The five-argument CommonFunction constructor casts its Context to this type, so any activity
 * passed there must implement it.
 */
public interface CommonFunctionCallBack {

	public void callBackFunction(int intentFlag);

	public void callBackFunction(ArrayList<ClinichHourList> newList);

	public void callBackfunctionRegisterClinicList(
			ArrayList<ClinichRegisterItem> newList, int newInt1, int newInt2,
			int newInt3, int newInt4);

	public void callBackFunctionNewsList(String news);

	public void callBackFunctionRegister(ArrayList<RegisterItem> newList);

	public void callBackFunctionRestart();

	public void callBackFunctionClinicRestList(ArrayList<ClinichRestHourList> newClinicHourList);
	
	/**
	 * Gets the whole reply bundle for news, classroom and baby picture results; the keys inside
	 * are the ones the service put there.
	 */
	public void callBackFunction(Bundle sendBack);
	
	public void callBackFunction(String newsUrl);

	public void callBackFunctionArrayListString(
			ArrayList<String> newFriendlyTipsList);
}
