/*
 * Downloads the weekly clinic timetable over HTTP in an AsyncTask and turns each line into three
 * ClinichHourList slots. It keeps the whole week in clinicHourLst and today's slots in
 * todayClinicHourList. Doctor names are matched against the DoctorList array to fill in doctor and
 * department IDs. Week parity, read once at construction, picks between alternating doctors. The
 * constructor starts the first fetch, and every fetch ends by sending
 * isGetClinicHourListDataReturn_Finsh to the callback context, success or not, which the service
 * uses to start its register fetch.
 */
package com.dradetor.mobile.register.common.libary.subfunction;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.GetInternetDataCallBack;
import com.dradetor.mobile.register.common.libary.NetworkHelper;
import com.dradetor.mobile.register.common.libary.data.ClinichHourList;
import com.dradetor.mobile.register.common.libary.data.DoctorList;
import com.dradetor.mobile.register.common.libary.data.TaskParams;
import com.dradetor.mobile.register.common.libary.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class GetClinicHourTable{
	private Context context;
	private DoctorList[] doclist;
	public AsyncTask<Void, Void, Void> getClinicTable;
	/**
	 * Set true on a 200 response and never cleared by a fetch, so it reports whether any download
	 * has succeeded.
	 */
	private boolean isGetInternetData;
	private ArrayList<ClinichHourList> clinicHourLst = new ArrayList<ClinichHourList>();
	private ArrayList<ClinichHourList> todayClinicHourList = new ArrayList<ClinichHourList>();
	GetInternetDataCallBack parentFunction;
	private boolean isSingleWeek;

	public GetClinicHourTable( Context context, DoctorList[] doclist ){
		this.setContext( context );
		this.parentFunction = (GetInternetDataCallBack) context;
		// Read only here, so a long-lived instance keeps the parity of the week it was built in.
		this.isSingleWeek = AboutTimeClass.isSingleWeek();
		this.setGetInternetData( false );
		this.doclist = doclist;
		startToGetClinicHourTable();
	}

	public ArrayList<ClinichHourList> getTodayClinicHourList(){
		return todayClinicHourList;
	}

	public void setTodayClinicHourList( ArrayList<ClinichHourList> todayClinicHourList ){
		this.todayClinicHourList = todayClinicHourList;
	}

	public void startToGetClinicHourTable(){
		getClinicTable = new GetClinicTable().execute();
	}

	private class GetClinicTable extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground( Void... arg0 ){
			TaskParams taskParams = new TaskParams();
			String urlString = "https://app.example/common/aboutClinicTable?clinicID=0000&password=&method=show";
			taskParams.setUrlString( urlString );
			taskParams.setTag( 101 );

			try {
				TaskReturn taskReturn = NetworkHelper.get( taskParams );
				if ( taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK ){
					isGetInternetData = true;
					// Lists are cleared only on a 200 response, so a failed fetch leaves the
					// previous table; an exception mid-parse leaves it partly rebuilt.
					clinicHourLst.clear();
					todayClinicHourList.clear();
					int nowWeekDay = AboutTimeClass.getNowWeekDay();

					String[] lines = taskReturn.getResponseMessage().split( "\n" );
					for ( int idx = 0; idx < lines.length; idx++ ){
						String[] tmpString = lines[ idx ].split( ";" );
						nslog( lines[ idx ] );
						// room;weekday;three day-time slots
						if ( tmpString.length == 5 ){
							// Lines with any other field count are skipped; split drops trailing
							// empty fields, so a line ending in an empty slot has fewer than five
							// fields and is skipped.
							int deptno = Integer.parseInt( tmpString[ 0 ] );
							// Room numbers 0 and 1 become departments 0 and 1, and any other
							// number becomes 1; a matched doctor overrides this below.
							deptno = deptno < 2 ? deptno : 1;

							int weekDay = Integer.parseInt( tmpString[ 1 ] );
							// Example: 3;0;A;B#C;D gives department 1, weekday 7 (0 maps to 7) and
							// room 3, with slot A at day-time 0, B or C at 1 and D at 2.
							weekDay = ( weekDay == 0 ) ? 7 : weekDay;
							int roomNo = Integer.parseInt( tmpString[ 0 ] );

							for ( int j = 2; j < tmpString.length; j++ ){
								ClinichHourList tmpClinichHourList = new ClinichHourList();
								tmpClinichHourList.setDeptNo( deptno );
								tmpClinichHourList.setWeekDay( weekDay );
								tmpClinichHourList.setDayTime( j - 2 );
								if ( tmpString[ j ].indexOf( "#" ) > -1 ){
									// The -1 limit keeps empty halves, so A# yields an empty name
									// for the other week; single weeks take the part before #,
									// other weeks the part after.
									String[] docnames = tmpString[ j ].split( "#", -1 );

									if ( isSingleWeek ){
										tmpClinichHourList.setDocName( docnames[ 0 ] );
									}else{
										tmpClinichHourList.setDocName( docnames[ 1 ] );
									}
								}else{
									tmpClinichHourList.setDocName( tmpString[ j ] );
								}
								tmpClinichHourList.setRoomNO( roomNo );
								// The first doctor whose name appears anywhere in the slot text
								// supplies the doctor ID and department; an unmatched slot keeps
								// the room-derived department.
								for ( int k = 0; k < doclist.length; k++ ){
									if ( tmpClinichHourList.getDocName().indexOf( doclist[ k ].getName() ) > -1 ){
										tmpClinichHourList.setDocID( doclist[ k ].getdID() );
										tmpClinichHourList.setDeptNo( doclist[ k ].getDeptID() );
										break;
									}
								}
								clinicHourLst.add( tmpClinichHourList );

								// Compared after the 0-to-7 mapping, against the weekday read once
								// per fetch.
								if ( tmpClinichHourList.getWeekDay() == nowWeekDay ){
									todayClinicHourList.add( tmpClinichHourList );
								}
							}
						}
					}
				}
			} catch ( Exception e ){
				nslog( e.getLocalizedMessage() );
			}
			// Sent after the try block, so the callback fires on success, on a non-200 status and
			// on an exception alike.
			parentFunction.getMessageFromSubClass( CommandPool.isGetClinicHourListDataReturn_Finsh );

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

	public void setGetInternetData( boolean isGetInternetData ){
		this.isGetInternetData = isGetInternetData;
	}

	public boolean isGetInternetData(){
		return isGetInternetData;
	}

	public void setClinicHourLst( ArrayList<ClinichHourList> clinicHourLst ){
		this.clinicHourLst = clinicHourLst;
	}

	public ArrayList<ClinichHourList> getClinicHourLst(){
		return clinicHourLst;
	}

	public void setContext( Context context ){
		this.context = context;
	}

	public Context getContext(){
		return context;
	}
}
