/*
 * Gives screens a plain Activity base that implements every CommonFunctionCallBack method as a
 * no-op. A subclass overrides only the replies it needs and can be passed as the Context to the
 * five-argument CommonFunction constructor, where the cast then succeeds. Replies a subclass does
 * not override are accepted and dropped, including the restart callback from checkService.
 */
package com.dradetor.mobile.register.common.libary;

import android.app.Activity;
import android.os.Bundle;

import com.dradetor.mobile.register.common.libary.data.ClinichHourList;
import com.dradetor.mobile.register.common.libary.data.ClinichRegisterItem;
import com.dradetor.mobile.register.common.libary.data.ClinichRestHourList;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;

import java.util.ArrayList;

public class CommonFunctionCallBackActivity extends Activity implements
		CommonFunctionCallBack {

	/**
	 * A public no-argument constructor, the form Android uses when it creates activities.
	 */
	public CommonFunctionCallBackActivity() {
	}

	@Override
	public void callBackFunction(int intentFlag) {

	}

	@Override
	public void callBackFunction(ArrayList<ClinichHourList> newList) {

	}

	@Override
	public void callBackfunctionRegisterClinicList(
			ArrayList<ClinichRegisterItem> newList, int newInt1, int newInt2,
			int newInt3, int newInt4) {

	}

	@Override
	public void callBackFunctionNewsList(String news) {

	}

	@Override
	public void callBackFunctionRegister(ArrayList<RegisterItem> newList) {

	}

	@Override
	public void callBackFunctionRestart() {

	}

	@Override
	public void callBackFunctionClinicRestList(
			ArrayList<ClinichRestHourList> newClinicHourList) {

	}

	@Override
	public void callBackFunction(Bundle sendBack) {

	}

	@Override
	public void callBackFunction(String newsUrl) {

	}

	@Override
	public void callBackFunctionArrayListString(
			ArrayList<String> newFriendlyTipsList) {

	}

}
