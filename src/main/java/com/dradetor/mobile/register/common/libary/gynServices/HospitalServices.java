/*
 * Runs a background Android service that fetches clinic-hour, register, news, classroom,
 * baby-picture and advert data through helper objects, and relays the results to the app's
 * activity by package-scoped broadcasts. The activity sends commands on the callService action,
 * which the inner receiver handles. Helpers report back through the two callback methods, which
 * rebroadcast on callActivity. A one-second handler loop refreshes register data every 90 ticks
 * and stops the service once both idle countdowns run out; keepAlive commands reset them. Each
 * clinic-hour fetch, successful or not, is followed by a register fetch.
 */
package com.dradetor.mobile.register.common.libary.gynServices;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.GetInternetDataCallBack;
import com.dradetor.mobile.register.common.libary.adhelper.ADHelper;
import com.dradetor.mobile.register.common.libary.adhelper.GetADDataCallBack;
import com.dradetor.mobile.register.common.libary.data.DoctorList;
import com.dradetor.mobile.register.common.libary.subfunction.GetBabyList;
import com.dradetor.mobile.register.common.libary.subfunction.GetClassroomList;
import com.dradetor.mobile.register.common.libary.subfunction.GetClinicHourTable;
import com.dradetor.mobile.register.common.libary.subfunction.GetNewsList;
import com.dradetor.mobile.register.common.libary.subfunction.GetRegisterTable;
import com.dradetor.mobile.register.common.libary.subfunction.ServiceCommonFunction;

public class HospitalServices extends Service implements GetInternetDataCallBack, GetADDataCallBack {
	private Context context;

	/**
	 * Cleared when the idle countdown runs out or a stopService command arrives; while it is
	 * false, each tick spends one unit of secondContdown.
	 */
	private Boolean isContinue;
	private int counter;
	/**
	 * Ticks left before the service counts as idle; it starts at 3000 and keepAlive resets it to
	 * 3000.
	 */
	private int countdown;
	/**
	 * Grace ticks after idleness begins; when it reaches zero the loop stops the service.
	 */
	private int secondContdown;
	private Handler objHandler = new Handler();
	private GetMessageFromUserInterface getMessageFromUserInterface;

	private GetClinicHourTable getClinicHourTable;
	private GetRegisterTable getRegisterData;
	private GetClassroomList getClassroomList;
	private GetNewsList getNewsList;
	private GetBabyList getBabyList;
	private ADHelper adHelper;

	private DoctorList[] doctorList;

	@Override
	public IBinder onBind( Intent arg0 ){
		Log.d( "Alex", "Here" );
		// Returning null means clients cannot bind, so all communication goes through broadcasts.
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.d( "Alex", "OnClick" );
		isContinue = true;
		this.context = this;
		this.secondContdown = CommandPool.keepAliveSecondCountdown;
		IntentFilter intentFilter = new IntentFilter( CommandPool.callService );
		this.getMessageFromUserInterface = new GetMessageFromUserInterface();
		registerReceiver( this.getMessageFromUserInterface, intentFilter );
		// The doctor list must exist before the clinic-hour helper, whose constructor starts a
		// download at once and matches names against it; the register helper gets the same array
		// and the clinic-hour helper.
		this.doctorList = ServiceCommonFunction.initDocList();
		this.getClinicHourTable = new GetClinicHourTable( this, doctorList );
		this.getRegisterData = new GetRegisterTable( this, this.getClinicHourTable, doctorList );

		sendMessageToActivity( 100 );
		this.adHelper = new ADHelper( this.context, "gyn" );
		// Both runnables first run a second later on the handler's thread, after onCreate has
		// returned, so counter and countdown are already set when the first tick reads them.
		objHandler.postDelayed( this.mTask, 1000 );
		objHandler.postDelayed( this.adTask, 1000 );
		this.counter = 0;
		this.countdown = 3000;
	}

	private void sendMessageToActivity( int intentFlag ){
		nslog( String.valueOf( intentFlag ) );
		Intent intent = new Intent( CommandPool.callActivity );
		// Setting the package limits delivery of the broadcast to this app.
		intent.setPackage( getPackageName() );
		intent.putExtra( CommandPool.intenType, intentFlag );
		sendBroadcast( intent );
	}

	private void sendMessageToActivity( Bundle bundle ){
		Intent intent = new Intent( CommandPool.callActivity );
		intent.setPackage( getPackageName() );
		intent.putExtras( bundle );
		sendBroadcast( intent );
	}

	// Ticks once a second; stops the service once the user has been idle long enough
	private Runnable mTask = new Runnable() {
		public void run(){
			nslog( String.valueOf( countdown ) + "," + String.valueOf( secondContdown ) );
			// Worked timing: countdown goes from 3000 to -1 over 3001 ticks, which clears
			// isContinue at the end of that tick; from the next tick secondContdown drops by one
			// per second, so an idle service stops about 3001 + keepAliveSecondCountdown seconds
			// after the last keepAlive.
			if ( !isContinue ){
				secondContdown--;
			}
			if ( secondContdown <= 0 ){
				stopSelf();
				unregisterReceiver( getMessageFromUserInterface );
				// The loop is not re-posted on this branch, so ticks end after the activity is
				// told of the stop.
				sendMessageToActivity( CommandPool.SericeStopAndRestart );
			}else{
				// counter is 0 on the first tick, so register data is fetched at once and then
				// every 90 ticks, about every 90 seconds.
				if ( counter % 90 == 0 ){
					getRegisterData.startToGetRegisterData();
				}
				objHandler.postDelayed( mTask, 1000 );
			}
			counter++;
			countdown--;
			if ( countdown < 0 ){
				isContinue = false;
			}
		}
	};

	public class GetMessageFromUserInterface extends BroadcastReceiver {

		@Override
		public void onReceive( Context receiverContext, Intent intent ){
			// Commands arrive as an int under intenType; a missing key reads as 0 per
			// Bundle.getInt, and values matching no case are ignored.
			Bundle bundle = intent.getExtras();
			System.gc();
			int command = bundle.getInt( CommandPool.intenType );

			nslog( "Service Get Intent Flag is " + String.valueOf( command ) );
			switch ( command ){
				case CommandPool.stopService:
					nslog( "touch down" );
					// Starts the grace countdown at once instead of waiting for countdown to
					// expire.
					isContinue = false;
					break;
				case CommandPool.keepAlive:
					isContinue = true;
					countdown = 3000;
					secondContdown = CommandPool.keepAliveSecondCountdown;
					break;
				case CommandPool.isGetRegisterListData:
					if ( getRegisterData.isGetInternetData() ){
						sendMessageToActivity( CommandPool.isGetRegisterListData_Yes );
					}else{
						sendMessageToActivity( CommandPool.isGetRegisterListData_No );
					}
					break;
				case CommandPool.isGetClinicHourListData:
					if ( getClinicHourTable.isGetInternetData() ){
						sendMessageToActivity( CommandPool.isGetClinicHourListDataReturn_Yes );
					}else{
						sendMessageToActivity( CommandPool.isGetClinicHourListDataReturn_No );
						// Answers No first and then refetches; the finish callback of that fetch
						// chains into a register fetch.
						getClinicHourTable.startToGetClinicHourTable();
					}
					break;
				case CommandPool.getRegisterListData:
					sendNewRegisterListBack();
					break;
				case CommandPool.getClinicHourListData:
					sendNewClinicHourListBack();
					break;
				case CommandPool.isGetNewsList:
					// The first request only creates the fetcher, whose constructor downloads and
					// reports by itself; later requests resend the cached list, or refetch when it
					// is empty.
					if ( getNewsList == null ){
						getNewsList = new GetNewsList( context );
					}else{
						getNewsList.getNewsListBack();
					}
					break;
				case CommandPool.GetClassroomList:
					if ( getClassroomList == null ){
						getClassroomList = new GetClassroomList( context );
					}else{
						getClassroomList.getClassroomListBack();
					}
					break;
				case CommandPool.GetBabyPictureList:
					if ( getBabyList == null ){
						getBabyList = new GetBabyList( context );
					}else{
						getBabyList.getBabyListBack();
					}
					break;
				case CommandPool.GetBabyPictureListAtIndex:
					if ( getBabyList == null ){
						// On first use the requested page becomes the starting page; afterwards
						// getNewPage switches pages on the existing fetcher and keeps its total
						// page count.
						getBabyList = new GetBabyList( context, bundle.getInt( CommandPool.babyPictureIndex ) );
					}else{
						int pageIndex = bundle.getInt( CommandPool.babyPictureIndex );
						getBabyList.getNewPage( pageIndex );
					}
					break;
				case CommandPool.isADReady:
					// Full advert data is sent only when the helper exists and reports ready;
					// otherwise the activity gets isADReady_No.
					if ( adHelper == null ){
						sendMessageToActivity( CommandPool.isADReady_No );
					}else if ( adHelper.isReady() ){
						sendDataToADClient();
					}else{
						sendMessageToActivity( CommandPool.isADReady_No );
					}
					break;
				case CommandPool.ChangeNextAD:
					// Echoed straight back to the activity, with no change to service state.
					sendMessageToActivity( CommandPool.ChangeNextAD );
					break;
			}
		}

	}

	public void nslog( String msg ){
		if ( msg == null ){
			Log.d( this.getClass().getSimpleName(), "Get null string" );
		}else{
			Log.d( this.getClass().getSimpleName(), msg );
		}
	}

	/**
	 * The shown helpers call this from their AsyncTask background work; only the listed flags are
	 * acted on and any other flag is dropped.
	 */
	@Override
	public void getMessageFromSubClass( int flag ){
		switch ( flag ){
			case CommandPool.ADisReady:
				sendMessageToActivity( flag );
				break;
			// Starts the register fetch after every clinic-hour fetch, whatever its outcome.
			case CommandPool.isGetClinicHourListDataReturn_Finsh: // get data success or fail
				this.getRegisterData.startToGetRegisterData();
				break;
			case CommandPool.isGetRegisterListData_Finsh:
				sendNewRegisterListBack();
				nslog( "Get register list finish" );
				break;
			// Failure flags from the list fetchers are passed to the activity unchanged.
			case CommandPool.isGetClassroomList_Fail_NetworkError:
			case CommandPool.isGetClassroomList_Fail_unknow:
			case CommandPool.isGetBabyPictureList_Fail_NetworkError:
			case CommandPool.isGetBabyPictureList_Fail_unknow:
			case CommandPool.isGetNewsList_Fail_NetworkError:
			case CommandPool.isGetNewsList_Fail_unknow:
				sendMessageToActivity( flag );
				break;
		}
	}

	/**
	 * Sends nothing while the list is empty, so the activity gets no reply until a fetch has
	 * filled it.
	 */
	public void sendNewClinicHourListBack(){
		if ( getClinicHourTable.getClinicHourLst().size() > 0 ){
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList( CommandPool.newClinicHourList,
					getClinicHourTable.getClinicHourLst() );
			bundle.putInt( CommandPool.intenType, CommandPool.getClinicHourListData );
			sendMessageToActivity( bundle );
		}
	}

	/**
	 * Unlike the clinic-hour reply, this is sent even when the register list is empty.
	 */
	private void sendNewRegisterListBack(){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList( CommandPool.newRegisterList,
				this.getRegisterData.getRegisterInfoLst() );
		bundle.putInt( CommandPool.intenType, CommandPool.getRegisterListData );
		sendMessageToActivity( bundle );
	}

	@Override
	public void getMessageFromSubClassByBundle( Bundle bundle ){
		sendMessageToActivity( bundle );
	}

	/**
	 * Posted once from onCreate and never re-posted, so the advert download starts a single time;
	 * readiness is reported later through ADisReady.
	 */
	private Runnable adTask = new Runnable() {

		@Override
		public void run(){
			nslog( String.format( "adTask %d", countdown ) );
			adHelper.startToGetAD();
		}
	};

	/**
	 * Packs every advert item together with the display settings from the helper, tagged
	 * ADisReady, into one broadcast.
	 */
	public void sendDataToADClient(){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList( CommandPool.allADItem, this.adHelper.getAllADItems() );
		bundle.putInt( CommandPool.intenType, CommandPool.ADisReady );
		bundle.putInt( CommandPool.firstShowIndex, this.adHelper.getFirstShowIndex() );
		bundle.putInt( CommandPool.normalTime, this.adHelper.getNormalShowTime() );
		bundle.putIntegerArrayList( CommandPool.percentArray, adHelper.getPercentArray() );
		sendMessageToActivity( bundle );
	}
}
