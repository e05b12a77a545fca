package com.dradetor.mobile.register.common.libary.data;

/** Item type named only in a CommonFunctionCallBack signature; nothing sends it. */
public class ClinichRegisterItem {
}
