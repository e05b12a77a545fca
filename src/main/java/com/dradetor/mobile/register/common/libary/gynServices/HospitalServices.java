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

	private Boolean isContinue;
	private int counter;
	private int countdown;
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
		return null;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.d( "Alex", "OnClick" );
		isContinue = true;
		this.context = this;
		this.secondContdown = 10;
		IntentFilter intentFilter = new IntentFilter( "com.dradetor.mobile.gyn.sned.to.service" );
		this.getMessageFromUserInterface = new GetMessageFromUserInterface();
		registerReceiver( this.getMessageFromUserInterface, intentFilter );
		this.doctorList = ServiceCommonFunction.initDocList();
		this.getClinicHourTable = new GetClinicHourTable( this, doctorList );
		this.getRegisterData = new GetRegisterTable( this, this.getClinicHourTable, doctorList );

		sendMessageToActivity( 100 );
		this.adHelper = new ADHelper( this.context, "gyn" );
		objHandler.postDelayed( this.mTask, 1000 );
		objHandler.postDelayed( this.adTask, 1000 );
		this.counter = 0;
		this.countdown = 3000;
	}

	private void sendMessageToActivity( int intentFlag ){
		nslog( String.valueOf( intentFlag ) );
		Intent intent = new Intent( "com.dradetor.mobile.gyn.send.to.userinterface" );
		intent.setPackage( getPackageName() );
		intent.putExtra( "Intent.Flag", intentFlag );
		sendBroadcast( intent );
	}

	private void sendMessageToActivity( Bundle bundle ){
		Intent intent = new Intent( "com.dradetor.mobile.gyn.send.to.userinterface" );
		intent.setPackage( getPackageName() );
		intent.putExtras( bundle );
		sendBroadcast( intent );
	}

	// Ticks once a second; stops the service once the user has been idle long enough
	private Runnable mTask = new Runnable() {
		public void run(){
			nslog( String.valueOf( countdown ) + "," + String.valueOf( secondContdown ) );
			if ( !isContinue ){
				secondContdown--;
			}
			if ( secondContdown <= 0 ){
				stopSelf();
				unregisterReceiver( getMessageFromUserInterface );
				sendMessageToActivity( 1902 );
			}else{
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
			Bundle bundle = intent.getExtras();
			System.gc();
			int command = bundle.getInt( "Intent.Flag" );

			nslog( "Service Get Intent Flag is " + String.valueOf( command ) );
			switch ( command ){
				case 1001:
					nslog( "touch down" );
					isContinue = false;
					break;
				case 1002:
					isContinue = true;
					countdown = 3000;
					secondContdown = 10;
					break;
				case 1003:
					if ( getRegisterData.isGetInternetData() ){
						sendMessageToActivity( 10031 );
					}else{
						sendMessageToActivity( 10032 );
					}
					break;
				case 1004:
					if ( getClinicHourTable.isGetInternetData() ){
						sendMessageToActivity( 10041 );
					}else{
						sendMessageToActivity( 10042 );
						getClinicHourTable.startToGetClinicHourTable();
					}
					break;
				case 4002:
					sendNewRegisterListBack();
					break;
				case 4001:
					sendNewClinicHourListBack();
					break;
				case 1008:
					if ( getNewsList == null ){
						getNewsList = new GetNewsList( context );
					}else{
						getNewsList.getNewsListBack();
					}
					break;
				case 1009:
					if ( getClassroomList == null ){
						getClassroomList = new GetClassroomList( context );
					}else{
						getClassroomList.getClassroomListBack();
					}
					break;
				case 1010:
					if ( getBabyList == null ){
						getBabyList = new GetBabyList( context );
					}else{
						getBabyList.getBabyListBack();
					}
					break;
				case 10101:
					if ( getBabyList == null ){
						getBabyList = new GetBabyList( context, bundle.getInt( "baby picture index" ) );
					}else{
						int pageIndex = bundle.getInt( "baby picture index" );
						getBabyList.getNewPage( pageIndex );
					}
					break;
				case 9901:
					if ( adHelper == null ){
						sendMessageToActivity( 99012 );
					}else if ( adHelper.isReady() ){
						sendDataToADClient();
					}else{
						sendMessageToActivity( 99012 );
					}
					break;
				case 9902:
					sendMessageToActivity( 9902 );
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

	@Override
	public void getMessageFromSubClass( int flag ){
		switch ( flag ){
			case 99013:
				sendMessageToActivity( flag );
				break;
			case 10043: // get data success or fail
				this.getRegisterData.startToGetRegisterData();
				break;
			case 10033:
				sendNewRegisterListBack();
				nslog( "Get register list finish" );
				break;
			case 100921:
			case 100922:
			case 101021:
			case 101022:
			case 100821:
			case 100822:
				sendMessageToActivity( flag );
				break;
		}
	}

	public void sendNewClinicHourListBack(){
		if ( getClinicHourTable.getClinicHourLst().size() > 0 ){
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList( "new Clinic Hour list",
					getClinicHourTable.getClinicHourLst() );
			bundle.putInt( "Intent.Flag", 4001 );
			sendMessageToActivity( bundle );
		}
	}

	private void sendNewRegisterListBack(){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList( CommandPool.newRegisterList,
				this.getRegisterData.getRegisterInfoLst() );
		bundle.putInt( "Intent.Flag", 4002 );
		sendMessageToActivity( bundle );
	}

	@Override
	public void getMessageFromSubClassByBundle( Bundle bundle ){
		sendMessageToActivity( bundle );
	}

	private Runnable adTask = new Runnable() {

		@Override
		public void run(){
			nslog( String.format( "adTask %d", countdown ) );
			adHelper.startToGetAD();
		}
	};

	public void sendDataToADClient(){
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList( "all ad item", this.adHelper.getAllADItems() );
		bundle.putInt( "Intent.Flag", 99013 );
		bundle.putInt( "First show ad index", this.adHelper.getFirstShowIndex() );
		bundle.putInt( "Normal AD show Time", this.adHelper.getNormalShowTime() );
		bundle.putIntegerArrayList( "show ad percent array list", adHelper.getPercentArray() );
		sendMessageToActivity( bundle );
	}
}
