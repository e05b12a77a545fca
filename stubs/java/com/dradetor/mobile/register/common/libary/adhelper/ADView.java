// Stand-in for the ad banner view (the ad service can't be had here): an empty view that keeps its timer state.
package com.dradetor.mobile.register.common.libary.adhelper;

import android.content.Context;
import android.view.View;

/**
 * Empty ad banner; stopTimer and restartAD only switch its stopped/running state.
 */
public class ADView extends View {
	private boolean stopped;

	public ADView( Context context ){
		super( context );
	}

	/**
	 * No ad is shown, so the banner takes no height from the screen's list.
	 */
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ){
		setMeasuredDimension( getDefaultSize( 0, widthMeasureSpec ), 0 );
	}

	public boolean isStop(){
		return stopped;
	}

	public void restartAD(){
		stopped = false;
	}

	public void stopTimer(){
		stopped = true;
	}
}
