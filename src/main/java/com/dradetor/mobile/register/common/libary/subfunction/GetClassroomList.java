/*
 * Fetches a plain-text classroom list over HTTP in an AsyncTask, one entry per response line. It
 * hands the list to the GetInternetDataCallBack context as a string list under
 * isGetClassroomList_Finish. The constructor starts the first fetch; getClassroomListBack resends
 * the cached list, or fetches again if it is empty. A failure reports the network-error or
 * unknown-failure flag instead of a list.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.GetInternetDataCallBack;
import com.dradetor.mobile.register.common.libary.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.TaskParams;
import com.dradetor.mobile.register.common.libary.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GetClassroomList {
	private ArrayList< String > classroomList;
	public AsyncTask< Void, Void, Void > startGetClassroomList;
	GetInternetDataCallBack parentFunction;
	private boolean isGetList;

	public ArrayList< String > getClassroomList(){
		return classroomList;
	}

	public void setClassroomList( ArrayList< String > classroomList ){
		this.classroomList = classroomList;
	}

	public boolean isGetList(){
		return isGetList;
	}

	public void setGetList( boolean isGetList ){
		this.isGetList = isGetList;
	}

	public GetClassroomList( Context context ){
		this.setGetList( false );
		// Throws ClassCastException unless the context implements GetInternetDataCallBack.
		this.parentFunction = (GetInternetDataCallBack) context;
		classroomList = new ArrayList< String >();
		startGetClassroomList();
	}

	public void startGetClassroomList(){
		startGetClassroomList = new GetClassroomListFromInternet().execute();
	}

	public void getClassroomListBack(){
		if ( classroomList.size() > 0 ){
			Bundle bundle = new Bundle();
			bundle.putInt( CommandPool.intenType, CommandPool.isGetClassroomList_Finish );
			bundle.putStringArrayList( CommandPool.classRoomList, classroomList );
			parentFunction.getMessageFromSubClassByBundle( bundle );
		}else{
			startGetClassroomList = new GetClassroomListFromInternet().execute();
		}
	}

	private class GetClassroomListFromInternet extends AsyncTask< Void, Void, Void > {
		@Override
		protected Void doInBackground( Void... arg0 ){
			TaskParams taskParams = new TaskParams();
			taskParams.setUrlString( "https://app.example/testproject/showGYNClassroom" );
			taskParams.setTag( 101 );
			try {
				TaskReturn taskReturn = NetworkHelper.get( taskParams );
				if ( taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK ){
					String checkString = "\n";
					String[] lines = taskReturn.getResponseMessage().split( checkString );
					// Lines are appended without clearing, so each extra fetch adds to the
					// existing entries. An empty body still yields one empty string from split,
					// which gives a list of size one.
					for ( int idx = 0; idx < lines.length; idx++ ){
						classroomList.add( lines[ idx ] );
					}
					Bundle bundle = new Bundle();
					bundle.putInt( CommandPool.intenType, CommandPool.isGetClassroomList_Finish );
					bundle.putStringArrayList( CommandPool.classRoomList, classroomList );
					// Called from the background thread, with the same bundle layout as
					// getClassroomListBack.
					parentFunction.getMessageFromSubClassByBundle( bundle );
				}else{
					// A non-200 status gives the network-error flag; an exception from the request
					// or from parsing gives the unknown flag.
					parentFunction.getMessageFromSubClass( CommandPool.isGetClassroomList_Fail_NetworkError );
				}

			} catch ( Exception e ){
				nslog( e.getMessage() );
				parentFunction.getMessageFromSubClass( CommandPool.isGetClassroomList_Fail_unknow );
			}

			return null;
		}

		@Override
		public void onPreExecute(){

		}
	}

	public void nslog( String msg ){
		if ( msg != null ){
			Log.d( this.getClass().getSimpleName(), msg );
		}
	}
}
