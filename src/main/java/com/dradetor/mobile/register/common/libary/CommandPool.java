/*
 * Holds the app's shared constants: display tables for doctors, departments, titles, sessions,
 * rooms and weekdays; string keys for passing values between components; and integer codes for
 * messages between the service and the screens. Most result codes are built from a request code by
 * appending a digit, so 1003 yields 10031, 10032 and 10033, and some failure codes append one more
 * digit to the _No code. Every field is static, so callers read them through the class without
 * creating an instance.
 */
package com.dradetor.mobile.register.common.libary;

public class CommandPool 
{
	          /**
	           * The 40 entries split evenly into eight five-field records: a "0" or "1", a
	           * department name that appears in DeptList, a code starting with "d", a name, and
	           * another "0" or "1". Index arithmetic must therefore step by five, so record 2
	           * starts at index 10.
	           */
	          public static final String[] DocListString={"0","婦產科","d1","醫師甲","0","0"
						      	,"婦產科","d12","醫師乙","1","1","小兒科","d4","醫師丙","1","1"
						      	,"小兒科","d7","醫師丁","1","1","小兒科","d11","醫師戊","1","1"
						      	,"小兒科","d13","醫師己","1","1","小兒科","d14","醫師庚","1","1"
						      	,"小兒科","d15","醫師辛","1"};

			/**
			 * Only two entries, so only indices 0 and 1 are valid.
			 */
			public static final String[] TitleName={"院長","專科醫師"};		
			/**
			 * Each department field in DocListString is one of these two strings, so renaming one
			 * here without changing those records breaks a string match between them.
			 */
			public static final String[] DeptList={"婦產科","小兒科"};
			/**
			 * Three sessions of the day, valid at indices 0 to 2.
			 */
			public static final String[] timeList={"上午","下午","晚上"};
			/**
			 * Ten rooms in order, so index n names room n+1; index 9 is the tenth room.
			 */
			public static final String[] roomList={"一診","二診","三診","四診","五診","六診","七診","八診","九診","十診"};
			/**
			 * Index 0 holds a filler, so the seven day names sit at 1 to 7 with Sunday first. This
			 * matches java.util.Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7, so that
			 * value can index the array directly.
			 */
			public static final String[] weekday={"","星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	
	/**
	 * The two routing strings below are different literals, so the sender and the receiver should
	 * both refer to the constant rather than retyping its text.
	 */
	public static final String callActivity="com.dradetor.mobile.gyn.send.to.userinterface";
	
	public static final String callService="com.dradetor.mobile.gyn.sned.to.service";
	
	public static final String intenType="Intent.Flag";
	
	public static final String newStringForDetail="Target News String";
	
	public static final String newsType="Get News type";
	public static final String returnNewsType="Return news type";
	
	public static final String departSelectType="type";
	
	public static final String newClinicHourList="new Clinic Hour list";	
	public static final String newClinicHourRestList="new Clinic Hour Rest list";	
	/**
	 * Unlike the keys around it, this one is not final, so any code can reassign it at runtime and
	 * every later reader sees the new value.
	 */
	public static String newRegisterList="new Register List";
	
	/*------- Service Command Start  ----------		
		//Command for Recipient Handler
	*/
	//Stop service
	public final static int stopService=1001;
	//keep alive function
	public final static int keepAlive=1002;
	//keep alive second countdown
	public final static int keepAliveSecondCountdown=10;
	//is Get List
	public final static int isGetRegisterListData=1003;
	/**
	 * Worked example of the suffix scheme: request 1003 times ten plus 1, 2 or 3 gives the yes, no
	 * and finish replies 10031, 10032 and 10033.
	 */
	public final static int isGetRegisterListData_Yes=10031;
	public final static int isGetRegisterListData_No=10032;
	public final static int isGetRegisterListData_Finsh=10033;
	
	public final static int isGetClinicHourListData=1004;
	public final static int isGetClinicHourListDataReturn_Yes=10041;
	public final static int isGetClinicHourListDataReturn_No=10042;
	public final static int isGetClinicHourListDataReturn_Finsh=10043;
	//is Network on
	public final static int isNetworkOn=1005;
	/**
	 * The network reply is its own base code 1006 rather than a suffixed 10051.
	 */
	public final static int isNetowrkOnReturn=1006;
	//is Get Rest List
	public final static int isGetClinicHourRestListData=1007;
	public final static int isGetClinicHourRestListDataReturn_Yes=10071;
	public final static int isGetClinicHourRestListDataReturn_No=10072;
	public final static int isGetClinicHourRestListDataReturn_Finsh=10073;
	//is Get News List
	public final static int isGetNewsList=1008;
	public final static int isGetNewsList_Yes=10081;
	public final static int isGetNewsList_No=10082;
	public final static int isGetNewsList_Finish=10083;
	/**
	 * Failure details extend the _No code by one more digit: 10082 becomes 100821 for a network
	 * error and 100822 for an unknown error.
	 */
	public final static int isGetNewsList_Fail_NetworkError=100821;
	public final static int isGetNewsList_Fail_unknow=100822;	
	
	//is Get Class Room
	public final static int GetClassroomList=1009;
	public final static int isGetClassroomList_Yes=10091;
	public final static int isGetClassroomList_No=10092;
	public final static int isGetClassroomList_Finish=10093;
	public final static int isGetClassroomList_Fail_NetworkError=100921;
	public final static int isGetClassroomList_Fail_unknow=100922;	
	/**
	 * Registering from the classroom list uses 10094 and 10095, which continue past the finish
	 * code 10093.
	 */
	public final static int isGetClassroomListRegister_Error=10094;
	public final static int isGetClassroomListRegister_Finish=10095;

	//is Get Baby Picture
	public final static int isGetBabyPictureList_Yes=10101;
	public final static int isGetBabyPictureList_No=10102;	
	public final static int isGetBabyPictureList_Finish=10103;	
	public final static int isGetBabyPictureList_Fail_NetworkError=101021;
	public final static int isGetBabyPictureList_Fail_unknow=101022;	
	
	//is Get Register Clinic List
	public final static int isGetGetRegisterClinicList=1011;
	public final static int isGetRegisterClinicList_Yes=10111;
	public final static int isGetRegisterClinicList_No=10112;
	public final static int isGetRegisterClinicList_Finish=10113;
	
		//is Get Online booking ( Booking Step1)
	public final static int isGetStartOnlineBookingStep1=1012;
	public final static int isGetStartOnlineBookingStep1_Error=10121;
	public final static int isGetStartOnlineBookingStep1_Finish=10122;
	/**
	 * Besides plain finish and error, step one also has a finish that carries parameters and a
	 * wrong-date error, 10123 and 10124.
	 */
	public final static int isGetStartOnlineBookingStep1_Finish_WithPara=10123;
	public final static int isGetStartOnlineBookingStep1_Error_WrongDate=10124;	
	//is Get Online booking ( Booking Step2)
	public final static int isGetStartOnlineBookingStep2=1013;
	public final static int isGetStartOnlineBookingStep2_Error=10131;
	public final static int isGetStartOnlineBookingStep2_Finish=10132;
	//is Get Online booking Reader
	public final static int isGetStartOnlineBookingReader=1014;
	public final static int isGetStartOnlineBookingReader_Error=10141;
	public final static int isGetStartOnlineBookingReader_Finish=10142;
	public final static int isGetStartOnlineBookingReader_init_Finish=10143;
	public final static int isGetStartOnlineBookingReader_init_Error=10144;
	/**
	 * The reader has separate init and step1 phases, each with its own finish and error codes,
	 * plus a no-record reply, covering 10143 to 10147.
	 */
	public final static int isGetStartOnLineBookingReader_NoRecorder=10145;
	public final static int isGetStartOnlineBookingReader_step1_Finish=10146;
	public final static int isGetStartOnlineBookingReader_step1_Error=10147;
	
	//is Get Online booking Cancal
	public final static int isGetStartOnlineBookingCancal=1015;
	public final static int isGetStartOnlineBookingCancal_Error=10151;
	public final static int isGetStartOnlineBookingCancal_Finish=10152;
	/**
	 * Cancelling separates an internal error, 10153, from the ordinary error, 10151.
	 */
	public final static int isGetStartOnlineBookingCancal_InternalError=10153;
	
	//is Get Start Durgs Reader
	public final static int isGetStartDurgsReader=1016;
	public final static int isGetStartDurgsReader_Error=10161;
	public final static int isGetStartDurgsReader_Finish=10162;
	/**
	 * A reply of 10163 marks a request for the next page of results rather than a completed read.
	 */
	public final static int isGetStartDurgsReader_GetNextPage=10163;
	public final static int isGetStartDurgsReader_NoRecorder=10164;
	
	
	/**
	 * These 19xx codes fall outside the 1001 to 1016 request range and have no suffixed replies.
	 */
	public final static int OnLineBookingUserInfoDataInputData=1901;
	public final static int SericeStopAndRestart=1902;
	
	/*------- Activity Command Start
	//Command for Recipient Handler
	*/	
	public final static int HospitalID=100;
	/**
	 * Screen identifiers are mostly in the 2000 range.
	 */
	public final static int HospitalRegisterInfoActivityID=2002;
	
	/**
	 * Ad-rotation codes use the 99xx range; the strings below are keys for the ad items, the first
	 * index shown, the display time and the percentage list.
	 */
	public final static int ChangeNextAD=9902;
	public final static String allADItem="all ad item";
	public final static String firstShowIndex="First show ad index";
	public final static String normalTime="Normal AD show Time";
	public final static String percentArray="show ad percent array list";
	
	//Check Ad Return
	public final static int isADReady=9901;
	/**
	 * Same suffix rule: 9901 gives 99011 and 99012, while 99013 signals readiness.
	 */
	public final static int isADReady_Yes=99011;
	public final static int isADReady_No=99012;
	public final static int ADisReady=99013;
	

	//Get Main Menu List
	public final static int HospitalRegisterMainMenuActivityID=2003;
	
	//Service Activity
	public final static int HospitalRegisterServiceListActivityID=2020;
	//Main Activity and Remind List Activity
	public final static int HospitalRegisterMainActivityID=2001;
	/**
	 * This has the same value, 2020, as the service list screen ID above. Java rejects duplicate
	 * case labels, so one switch cannot list both constants.
	 */
	public final static int HospitalRegisterRemindListActivityID=2020;
	
	public final static String remindNotificationString="notification content";
	public final static String remindSetupDataString="remindSetupDataString";	
	
	
	//List Activity
	public final static int HospitalRegisterListActivityID=5001;	
	
	//Show Register Data
	public final static int HospitalRegisterRegisterInfoActivityID=2004;
	
	//Booking Select
	public final static int HospitalRegisterBookingSelectActivityID=2010;
	//Show Clinic Hour list
	public final static int HospitalRegisterBookingClinicHourListActivityID=2011;
	//Show Clinic Hour Rest list
	public final static int HospitalRegisterBookingClinicHourRestListActivityID=2012;
	//Show Clinic List
	public final static int HospitalRegisterBookingClinicRegisterActivityID=2013;
	/**
	 * Keys for the clinic hour list and its date parts: year, month, day and the latest date.
	 */
	public final static String newRegisterClinicHourList="new Register Clinic Hour List";
	public final static String newRegisterClinicHourList_Year="new Register Clinic Hour List Year";
	public final static String newRegisterClinicHourList_Month="new Register Clinic Hour List Month";
	public final static String newRegisterClinicHourList_Day="new Register Clinic Hour List Day";	
	public final static String newRegisterClinicHourList_maxDate="new Register Clinic Hour List maxDate";
	public final static String onLineBookingRemindParaValue="Online booking para remind Para";
	public final static String onLineBookingInputParaValue="Online booking input Para Value";
    //Show Clinic List Reader Inputer
	public final static int HospitalRegisterBookingClinicRegisterReaderInputerActivityID=2014;
	public final static String onLinebookingReaderParams="On Line query paramemter";
	public final static String onLineBookingResult="OnLine booking result";
	//Show Clinic List Reader
	public final static int HospitalRegisterBookingClinicRegisterReaderActivityID=2015;
	/**
	 * This key differs from onLineBookingResult only by a space inside its text, so the two stay
	 * distinct keys only while both literals are left unchanged.
	 */
	public final static String onLinebookingReaderResult="On Line booking result";
	//Show Clinic List Data Input
	public final static int HospitalRegisterBookingClinicRegisterDataInputActivityID=2016;	
	public final static String onLineBookingURL="Online booking UrlString";
	public final static String onLineBookingParaValue="Online booking Para Value";
	
	
	//Return Clinic Hour List
	public final static int getClinicHourListData=4001;
	//Return Rest Clinic Hour List
	public final static int getClinicHourRestListData=4003;
	//Return Register Clinic Hour List
	public final static int getRegisterClinicList=4005;
	
	//Get Register List
	public final static int getRegisterListData=4002;
	//Get Remind List
	public final static int getRemindListData=4004;
	
	//isShow Alert Dialog
	public final static int showAlertDialog_notGetClinicHourTable=9003;
	/**
	 * Alert-dialog codes run from 9001 to 9005 across this group.
	 */
	public final static int showAlertDialog_notGetRegisterListTable=9004;
	
	public final static int ShowAlertDialog_ServerError=9001;	
	public final static int ShowAlertDialog_NetworkError=9002;
	public final static int ShowAlertDialog_UnknowError=9005;
	
	public final static int HospitalRegisterNewsServiceActivityID=2023;	
	public final static String newNewsList="new News list";
	
	public final static int HospitalRegisterNewsServiceDetailActivityID=2024;
	
	public final static int HospitalRegisterTeamServiceActivityID=2022;	

	public final static int HospitalRegisterMapActivityID=2021;	
	
	public final static int HospitalRegisterClassRoomServiceActivityID=2025;	
	public final static String classRoomList="new classroom list";
	
	public final static int HospitalRegisterClassRoomServiceRegisterActivityID=2026;	
	public  final static String classRoomRegisterResult="Classroom register result";
	public  final static String classRoomRegisterUrl="Classroom register url string";
	/**
	 * These async task codes continue the sequence 3001 to 3007 that is declared further down.
	 */
	public  final static int AsyncTask_ClassrommRegister=3008;
	public  final static String classRoomRegisterPara="Classroom register user input data";
	public  final static int AsyncTask_DurgsRegister=3009;
	
	public  final static int HospitalRegisterNursingHomeServiceActivityID=2027;	
	
	public final static int HospitalRegisterBabyPictureServiceActivityID=2028;		
	public final static int GetBabyPictureList=1010;
	public final static String babyPictureTotalPage="Total page of baby picture";
	public final static String babyPictureList="new baby picture list";
	public final static String babyPictureIndex="baby picture index";
	/**
	 * 10101 follows the suffix rule on GetBabyPictureList, 1010, but it equals
	 * isGetBabyPictureList_Yes, so one switch cannot have both as case labels.
	 */
	public final static int GetBabyPictureListAtIndex=10101;
	
	public final static int HospitalRegisterDrugsActivityID=2029;
	public final static int HospitalRegisterDrugsListActivityID=2030;
	/**
	 * Keys for the drugs list: the page index, the query parameters and the returned list.
	 */
	public final static String drugsIndex="drugs index";
	public final static String drugsPara="drugs para";
	public final static String drugsResult="new drugs list";

	public final static int HospitalRegisterAboutActivityID=2031;
	
	
	
	//call Online booking ( Booking Step1)
	public final static int AsyncTask_OnlineBooking_Step1=3004;
	/**
	 * Key under which the step-one booking result is stored.
	 */
	public final static String onLineBookingStep1Result="OnLine booking step1 result";
	//call Online booking ( Booking Step2)
	public final static int AsyncTask_OnlineBooking_Step2=3005;
	//call Online booking Reader
	public final static int AsyncTask_OnlineBookingReader=3006;
	/**
	 * 30061 applies the suffix rule to 3006 for the stage after the user's data input.
	 */
	public final static int AsyncTask_OnlineBookingReader_AfterGetDataInput=30061;
	public final static String onLineBookingReaderCancelID="On line booking cancal id";
	public final static String onLineBookingReaderCancelResult="On line booking cancal result";
	public final static int AsyncTask_OnlineBookingReaderCancal=3007;
	
	
	/**
	 * Together with the async codes above, the values 3001 to 3009 and 30061 are all different
	 * from one another.
	 */
	public final static int  AsyncTask_GetClinicHourTable=3001;	
	public final static int  AsyncTask_GetClinicHourRestTable=3002;
	public final static int  AsyncTask_GetNewRegisterNO=3003;
}
