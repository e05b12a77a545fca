/*
 * Fetches a news page in the background, cuts each news entry out of its HTML into a
 * "title\ndate\ntext" string, and hands the list to the owning Context through
 * GetInternetDataCallBack inside a Bundle. The constructor starts the first fetch at once, so the
 * Context must implement that callback interface or the cast throws. getNewsListBack resends the
 * cached list when it has entries and otherwise starts another fetch. Failures reach the parent as
 * a single command code instead of a Bundle.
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

public class GetNewsList {
    private Context context;
    /**
     * The same object as context, cast to the callback interface; every result and failure code
     * goes through it.
     */
    GetInternetDataCallBack parentFunction;
    private ArrayList<String> newsList;
    /**
     * Only changed through setGetNewsList; the fetch code never sets it.
     */
    private boolean isGetNewsList;
    public AsyncTask<Void, Void, Void> startGetNewsList;

    public ArrayList<String> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<String> newsList) {
        this.newsList = newsList;
    }

    public boolean isGetNewsList() {
        return isGetNewsList;
    }

    public void setGetNewsList(boolean isGetNewsList) {
        this.isGetNewsList = isGetNewsList;
    }

    //Initial function
    public GetNewsList(Context context) {

        //Init global variables
        this.context = context;
        isGetNewsList = false;
        parentFunction = (GetInternetDataCallBack) context;
        newsList = new ArrayList<>();

        // Fetching starts inside the constructor, so a callback can arrive before the caller has
        // stored the returned object.
        startGetNewsList();
    }

    //Starting get news list
    public void startGetNewsList() {

        startGetNewsList = new GetNewsListFromInternet().execute();
    }

    //Send the news list back to the parent, or fetch it again when it is empty
    public void getNewsListBack() {


        // An empty list (never fetched, or a fetch that found no items) starts a new fetch, whose
        // result reaches the parent later through the callback rather than from this call.
        if (newsList.size() > 0) {
            Bundle bl = new Bundle();
            bl.putInt(CommandPool.intenType, CommandPool.isGetNewsList_Finish);
            bl.putStringArrayList(CommandPool.newNewsList, newsList);
            parentFunction.getMessageFromSubClassByBundle(bl);
        } else {
            startGetNewsList = new GetNewsListFromInternet().execute();

        }
    }

    //nslog tool
    public void nslog(String message) {
        if (message != null) {
            Log.d(getClass().getSimpleName(), message);
        }

    }


    private class GetNewsListFromInternet extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            TaskParams taskParams = new TaskParams();
            taskParams.setUrlString("https://www.clinic.example/news.asp");
            taskParams.setTag(101);
            try {
                TaskReturn taskReturn = NetworkHelper.get(taskParams);

                if (taskReturn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // A fresh list replaces the field, so entries from an earlier fetch never mix
                    // with this one.
                    newsList = new ArrayList<>();

                    // Keeps the text after the first heading marker and, on the next line, up to
                    // the first closing ul tag; if the marker is missing, index [1] throws and the
                    // catch reports an unknown failure.
                    String MainContain = taskReturn.getResponseMessage().split("\\<h1\\>最新消息\\</h1\\>")[1];
                    MainContain = MainContain.split("\\</ul\\>")[0];
                    // The split leaves a trailing piece after the last closing li, which the loop
                    // skips; e.g. three items give four pieces and indices 0 to 2 are read.
                    String []splitH3 = MainContain.split("\\</li\\>");

                    //Each item: title, date and the text with its HTML tags stripped
                    for(int i=0;i<splitH3.length-1;i++){
                        StringBuilder sb = new StringBuilder();
                        // Each piece is read by position: the h3 text, then the text after
                        // italic"> up to the next tag, then the content after right"> up to the
                        // closing div. A piece missing any marker throws and aborts the whole
                        // list.
                        sb.append(splitH3[i].split("\\<h3\\>")[1].split("\\</h3\\>")[0]);
                        sb.append("\n");
                        sb.append(splitH3[i].split("italic\"\\>")[1].split("\\<")[0]);
                        sb.append("\n");
                        String ClearContain = splitH3[i].split("right\"\\>")[1].split("\\</div\\>")[0];
                        // br tags become newlines before every other tag is stripped, and CRLF
                        // pairs from the page source are then dropped.
                        ClearContain = ClearContain.replaceAll("<br>","\n");
                        ClearContain = ClearContain.replaceAll("<{1}[^>]{1,}>{1}","");
                        ClearContain = ClearContain.replaceAll("\r\n","");
                        sb.append(ClearContain);

                        if(sb.length()>0){
                            newsList.add(sb.toString());
                        }
                    }


                    Bundle bl = new Bundle();
                    bl.putInt(CommandPool.intenType, CommandPool.isGetNewsList_Finish);
                    bl.putStringArrayList(CommandPool.newNewsList, newsList);
                    parentFunction.getMessageFromSubClassByBundle(bl);
                } else {
                    // On a non-200 response only a failure code is sent, and newsList keeps its
                    // previous contents.
                    parentFunction.getMessageFromSubClass(CommandPool.isGetNewsList_Fail_NetworkError);
                }
            } catch (Exception e) {
                nslog(e.getMessage() );
                // newsList is left with whatever items were added before the exception.
                parentFunction.getMessageFromSubClass(CommandPool.isGetNewsList_Fail_unknow);
            }
            return null;
        }

    }
}
