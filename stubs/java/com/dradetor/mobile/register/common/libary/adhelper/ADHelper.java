// Stand-in for the clinic's ad service client (an outside service that can't be had here): it never becomes ready.
package com.dradetor.mobile.register.common.libary.adhelper;

import android.content.Context;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Ad service client stand-in: holds no ads and never reports ready, so 9901 answers 99012.
 */
public class ADHelper {

	public ADHelper( Context context, String project ){
	}

	public boolean isReady(){
		return false;
	}

	/** No ad server here: nothing is fetched. */
	public void startToGetAD(){
	}

	public ArrayList<Parcelable> getAllADItems(){
		return new ArrayList<Parcelable>();
	}

	public int getFirstShowIndex(){
		return 0;
	}

	public int getNormalShowTime(){
		return 0;
	}

	public ArrayList<Integer> getPercentArray(){
		return new ArrayList<Integer>();
	}
}
