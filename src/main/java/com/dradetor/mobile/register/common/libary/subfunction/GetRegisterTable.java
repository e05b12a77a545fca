/*
 * Downloads the current call-board state, turns each occupied room column into a RegisterItem, and
 * matches it against today's clinic hours and the doctor table to attach title, doctor id and
 * department. The constructor only stores its inputs, and startToGetRegisterData launches the
 * background task. The GetClinicHourTable must already report its data as fetched, or the response
 * is dropped without any callback. On success the new list replaces registerInfoLst and the
 * Context, which must implement GetInternetDataCallBack, receives a finish code.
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
import com.dradetor.mobile.register.common.libary.data.RegisterItem;
import com.dradetor.mobile.register.common.libary.data.TaskParams;
import com.dradetor.mobile.register.common.libary.data.TaskReturn;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * For know that how much people in the hostpital and who are call number now
 */
public class GetRegisterTable {
    private Context context;
    private ArrayList<RegisterItem> registerInfoLst;
    /**
     * Upper bound of the room loop: fields 1 through 7 of the status line are read, one per room.
     */
    private int MaxRooom = 8;
    /**
     * Set to true as soon as a 200 response arrives, before parsing, so it can be true even when
     * parsing fails or clinic hours are not loaded.
     */
    private boolean isGetInternetData;
    /**
     * Picks the first or the second of two '#'-joined doctor names; read from AboutTimeClass in
     * the constructor and again at each start.
     */
    private Boolean isSingleWeek;

    /**
     * Searched by exact name to fill in title, doctor id and department.
     */
    private DoctorList[] doclist;

    private GetClinicHourTable getClinicHourTable;



    public AsyncTask<Void, Void, Void> getRegisterTable;

    GetInternetDataCallBack parentFunction;


    public GetRegisterTable(Context context, GetClinicHourTable getClinicHourTable, DoctorList[] doclist) {

        this.registerInfoLst = new ArrayList<RegisterItem>();
        this.setContext(context);
        this.setGetInternetData(false);
        this.getClinicHourTable = getClinicHourTable;
        parentFunction = (GetInternetDataCallBack) context;
        isSingleWeek = AboutTimeClass.isSingleWeek();
        this.setDoclist(doclist);
    }


    /***
     * Starts fetching the register information
     */
    public void startToGetRegisterData() {
        isSingleWeek = AboutTimeClass.isSingleWeek();
        getRegisterTable = new GetRegisterTableTask().execute();
    }


    //nslog tool
    public void nslog(String message) {
        if (message != null) {
            Log.d(getClass().getSimpleName(), message);
        }
    }


    /**
     *
     * @param isGetInternetData
     * for Get the regist table value (boolean isGetInternetData) if needed
     */
    public void setGetInternetData(boolean isGetInternetData) {
        this.isGetInternetData = isGetInternetData;
    }

    public boolean isGetInternetData()
    {
        return isGetInternetData;
    }


    public void setRegisterInfoLst(ArrayList<RegisterItem> registerInfoLst) {
        this.registerInfoLst = registerInfoLst;
    }

    public ArrayList<RegisterItem> getRegisterInfoLst() {
        return registerInfoLst;
    }

    public void setDoclist(DoctorList[] doclist) {
        this.doclist = doclist;
    }

    public DoctorList[] getDoclist() {
        return doclist;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    //Fetches the current call number of each room
    private class GetRegisterTableTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            TaskParams taskParams = new TaskParams();

            taskParams.setUrlString("https://register.example/testproject/showHistory");
            taskParams.setTag(101);
            try {
                TaskReturn taskReturn = NetworkHelper.get(taskParams);

                if (taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    isGetInternetData = true;
                    // Only the second line of the response is used: comma-separated, with field 0
                    // a string of status digits and fields 1 onward one call number per room.
                    String[] ResultLine = taskReturn.getResponseMessage().split("\n");



                    String[] ResultString = ResultLine[1].split(",");
                    String status = ResultString[0];

                    // Stored as each item's time and, minus one, compared with clinic-hour day
                    // times.
                    int nowTime = AboutTimeClass.getNowHour(100);

                    // This local list shadows the field, which changes only after every room is
                    // processed, so readers never see a half-filled list.
                    ArrayList<RegisterItem> registerInfoLst = new ArrayList<>();
                    // Without loaded clinic hours nothing is parsed and no callback is sent.
                    if (getClinicHourTable.isGetInternetData() == true) {

                        for (int i = 1; i < MaxRooom; i++) {

                            String target = ResultString[i];
                            
                            // Dash, blank, empty and "0" mean the room has no current number; any
                            // other non-numeric text makes Integer.valueOf throw and abandons the
                            // whole response.
                            if (target.equals("-")==true 
                                ||target.equals(" ")==true
                                ||target.equals("")==true
                                ||target.equals("0")==true   ) {
                                
                                continue;
                            }
                            nslog(String.format("ROOM %d,%d", i, Integer.valueOf(target)) );

                            RegisterItem item = new RegisterItem();
                            item.setTime(nowTime);
                            item.setNo( Integer.valueOf(target) );

                            item.setRoom( i );
                            // Default department is room minus one capped at 1: room 1 gives 0,
                            // rooms 2 to 7 give 1; a matched doctor overrides it.
                            item.setDeptNO( i - 1 );
                            if( item.getDeptNO() > 1 ){
                                item.setDeptNO( 1 );
                            }

                            //Parse the status
                            int arrayIndex = Integer.parseInt ( status.substring( i - 1 , i  )  );
                            int statusCommand = 1;
                            if( arrayIndex == 3 ){
                                statusCommand = 2;
                            }
                            if( arrayIndex == 4 ){
                                statusCommand = 3;
                            }

                            item.setStatus( statusCommand );
                            
                            Boolean isClinicHourFound = false;

                            //Find the doctor of this room in today's clinic hours
                            for(int j = 0 ; j < getClinicHourTable.getTodayClinicHourList().size(); j++) {

                                ClinichHourList cl = getClinicHourTable.getTodayClinicHourList().get(j);

                                // A clinic-hour entry matches when its day time equals nowTime
                                // minus one and its zero-based room number plus one equals the
                                // item's room.
                                if(  cl.getDayTime() == ( nowTime-1) && ( (cl.getRoomNO()+1) == item.getRoom() ) ){

                                    nslog(cl.getDocName());
                                    
                                    String docName = cl.getDocName();

                                    // The first name is used when isSingleWeek is true, the second
                                    // otherwise.
                                    if (docName.indexOf("#") > -1 ) {
                                        String[] twoPeopleName = docName.split("#");
                                        if (isSingleWeek == true) {
                                            docName = twoPeopleName[0];
                                        } else {
                                            docName = twoPeopleName[1];
                                        }

                                    } //only one

                                    // The scan does not stop at a hit, so with repeated names the
                                    // last match wins.
                                    for(int k = 0 ; k < doclist.length ; k ++)
                                    {
                                        if( doclist[k].getName().equals( docName ) ){
                                            item.setTitle( doclist[k].getTitle() );
                                            item.setDoctorIDString( doclist[k].getdID() );
                                            item.setDeptNO( doclist[k].getDeptID() );
                                            isClinicHourFound = true;
                                        }
                                    }
                                    // Only the first matching clinic-hour entry is considered.
                                    break;
                                }
                            }

                            // Items are kept either way; when no doctor name matched, the item
                            // gets title 1 and the id "d99".
                            if( isClinicHourFound == true  ){
                                registerInfoLst.add( item );
                            }else {
                                item.setTitle( 1 );
                                item.setDoctorIDString("d99");
                                registerInfoLst.add( item );
                            }
                        }

                        registerInfoLst.trimToSize();
                        setRegisterInfoLst(registerInfoLst);
                        setGetInternetData(true);
                        parentFunction.getMessageFromSubClass(CommandPool.isGetRegisterListData_Finsh);
                        
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a short line or a missing room field, is only logged: the
                // list keeps its old contents and no callback is sent.
                nslog(e.getMessage() );
                //get error
            }

            return null;

        }

    }
}
