/*
 * Offers the same no-op CommonFunctionCallBack base as the plain Activity variant, built on the
 * AndroidX FragmentActivity so subclasses can host fragments. Every interface method is empty.
 * callBackFunctionReturn and the JSONArray overload of callBackFunction are extra public methods
 * outside the interface, so CommonFunction's receiver never reaches them, and callers need this
 * concrete type to call them.
 */
package com.dradetor.mobile.register.common.libary;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dradetor.mobile.register.common.libary.data.ClinichHourList;
import com.dradetor.mobile.register.common.libary.data.ClinichRegisterItem;
import com.dradetor.mobile.register.common.libary.data.ClinichRestHourList;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;

import java.util.ArrayList;

import org.json.JSONArray;

public class CommonFunctionCallBackMapActivity extends  FragmentActivity
  implements CommonFunctionCallBack {


    @Override
    public void callBackFunction(int intentFlag) {

    }

    @Override
    public void callBackfunctionRegisterClinicList(ArrayList<ClinichRegisterItem> newList, int newInt1, int newInt2, int newInt3, int newInt4) {

    }

    @Override
    public void callBackFunctionNewsList(String news) {

    }

    @Override
    public void callBackFunctionClinicRestList(ArrayList<ClinichRestHourList> newClinicHourList) {

    }

    @Override
    public void callBackFunction(Bundle sendBack) {

    }

    @Override
    public void callBackFunction(String newsUrl) {

    }

    @Override
    public void callBackFunctionArrayListString(ArrayList<String> newFriendlyTipsList) {

    }

    public void callBackFunctionReturn(){}

    /**
     * Overloading is resolved at compile time, so a JSONArray argument binds here only when the
     * call's static type is this class or a subclass, not the interface.
     */
    public void callBackFunction(final JSONArray hospitalListObjects) {

    }

    @Override
    public void callBackFunctionRestart() {

    }

    @Override
    public void callBackFunctionRegister(ArrayList<RegisterItem> newList) {

    }

    @Override
    public void callBackFunction(ArrayList<ClinichHourList> newList) {

    }
}
