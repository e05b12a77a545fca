package com.dradetor.mobile.register.common.libary;

import android.os.Bundle;

/**
 * How the fetchers report to HospitalServices: a bare result flag, or a bundle carrying its own
 * "Intent.Flag" and data.
 */
public interface GetInternetDataCallBack {

	public void getMessageFromSubClass( int flag );

	public void getMessageFromSubClassByBundle( Bundle bundle );
}
