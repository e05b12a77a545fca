/*
 * Shows a weekly clinic timetable for one of two departments, chosen with two image-button tabs,
 * above a web page loaded into a WebView. onCreate asks the background service for the timetable
 * and shows a cancelable progress dialog. The reply arrives in callBackFunction, which stores the
 * list and calls showTimeTalbeList. That method puts the selected department's entries into a
 * 7×2×3 grid in nowShowClinicList, and MyCustomAdapter turns each weekday's 2×3 slice into one
 * list row. Switching tabs changes nowShowIndex and rebuilds the grid from the stored list without
 * a new request.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.data.ClinichHourList;

import java.util.ArrayList;

public class OnLineClinicHourList extends CommonFunctionCallBackActivity {
    private CommonFunction cf;
    private ProgressDialog statusShower;
    private ListView base;
    /**
     * 1-based number of the selected tab: 1 selects allItems[0] and department 0, and 2 selects
     * allItems[1] and department 1.
     */
    private int nowShowIndex;
    /**
     * One String[2][3] per weekday, where index 0 is weekday 1, laid out as room by time slot;
     * each cell holds a doctor name or null for an empty slot.
     */
    private ArrayList<String[][]> nowShowClinicList;

    private ArrayList<ClinichHourList> timeTableList;
    /**
     * Tab button ids in tab order; the index into this array is nowShowIndex - 1.
     */
    private int[] allItems;
    private View.OnClickListener returnToLastPage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            returnSelectPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cf = new CommonFunction(this.getClass().getSimpleName(), this, false,
                CommandPool.HospitalRegisterBookingClinicHourListActivityID, CommandPool.HospitalID);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.onlineclinichourlist);
        nowShowClinicList = new ArrayList<String[][]>();
        // The request goes out before the dialog is shown; callBackFunction handles the reply and
        // dismisses the dialog.
        cf.sendMessageToService(CommandPool.getClinicHourListData);
        statusShower = ProgressDialog.show(OnLineClinicHourList.this, "更新門診資訊",
                "等待最新門診資訊", true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, for example with back, leaves this screen, since
                        // there is no data to show yet.
                        cancel(true);
                    }
                });

        Button btm = findViewById(R.id.ret);
        btm.setOnClickListener(returnToLastPage);
        // flurry
        cf.startLog(CommandList.FlurryID);
        cf.checkService();
        nowShowIndex = 1;
        allItems = new int[]{ R.id.dept1, R.id.dept2};
        for (int i = 0; i < allItems.length; i++) {
            ImageButton button = findViewById(allItems[i]);
            button.setOnClickListener(showPage);
            // Because nowShowIndex starts at 1, only the first button (index 0) starts out
            // selected.
            if (i == (nowShowIndex - 1)) {
                button.setSelected(true);
            }
        }
        base = findViewById(R.id.base);
        WebView webbase = findViewById(R.id.webbase);
        webbase.setWebViewClient(new MyWebViewClient());
        webbase.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webbase.setBackgroundColor(Color.TRANSPARENT);
        webbase.loadUrl("https://content.example/ads/gyn/gys.html");
    }

    /**
     * The boolean is not read; the dialog is dismissed and the user goes back to MainActivity.
     */
    protected void cancel(boolean b) {
        statusShower.dismiss();
        returnSelectPage();
    }

    @Override
    protected void onResume() {
        cf.checkService();
        super.onResume();
    }

    private void returnSelectPage() {
        // Setting the flag before starting MainActivity lets onStop see the move as planned and
        // skip its stopService message.
        cf.setGoToNextPage(true);
        Intent intent = new Intent();
        intent.setClass(OnLineClinicHourList.this, MainActivity.class);
        // Passed to MainActivity as the calling screen's type.
        intent.putExtra("type", 1); //From type 1
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        // Sent on every pause; onStop sends it again only when the stop did not come from
        // returnSelectPage.
        cf.sendMessageToService(CommandPool.stopService);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (!cf.isGoToNextPage()) {
            cf.sendMessageToService(CommandPool.stopService);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cf.stopIntent();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Passing KEYCODE_0 on means the superclass does not handle this as a back key;
            // returnSelectPage leaves the screen instead.
            keyCode = KeyEvent.KEYCODE_0;
            returnSelectPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callBackFunction(ArrayList<ClinichHourList> list) {
        super.callBackFunction(list);
        timeTableList = list;
        if (statusShower.isShowing()) {
            statusShower.dismiss();
        }
        showTimeTalbeList();
    }

    /**
     * Precondition: callBackFunction must already have set timeTableList. The grid is rebuilt for
     * department nowShowIndex - 1 on each call.
     */
    private void showTimeTalbeList() {
        /**
         * clinic[weekDay][roomNo][dayTime], only for the selected dept
         */
        String[][][] clinic = new String[7][2][3];
        for (int i = 0; i < timeTableList.size(); i++) {
            ClinichHourList item = timeTableList.get(i);
            // Keeps only the selected department's entries; for example, with tab 2 (nowShowIndex
            // 2) only entries with deptNo 1 pass.
            if (item.getDeptNo() == (nowShowIndex - 1)) {
                int rm = 0;
                // Room numbers are 1-based; 0 or a negative value goes into room slot 0, the same
                // as room 1.
                if (item.getRoomNO() > 0) {
                    rm = item.getRoomNO() - 1;
                }
                // weekDay 1–7 maps to index 0–6, and dayTime is used as is, so it must be 0–2;
                // roomNO must be at most 2, or this store throws ArrayIndexOutOfBoundsException.
                // Example: weekDay 3, roomNO 2, dayTime 1 lands in clinic[2][1][1]. A later entry
                // for the same slot replaces an earlier one.
                clinic[item.getWeekDay() - 1][rm][item.getDayTime()] = item.getDocName();
            }
        }
        // The list is cleared and refilled in place, so getView always reads the current grid.
        nowShowClinicList.clear();
        for (int i = 0; i < clinic.length; i++) {
            nowShowClinicList.add(clinic[i]);
        }
        // These seven null entries only set the row count to seven; getView reads the real data
        // from nowShowClinicList by position.
        String weekRows[] = new String[7];
        // A new adapter is set on every call, which redraws the list after a tab switch.
        base.setAdapter(new MyCustomAdapter(this, R.layout.onlineclinichourlistitem, weekRows));
    }


    /**
     * On a restart message from the service, the screen is left the same way as with the return
     * button.
     */
    @Override
    public void callBackFunctionRestart() {
        super.callBackFunctionRestart();
        cf.nslog("Get restart message");
        returnSelectPage();
    }

    /**
     * Builds one row per weekday from nowShowClinicList; the String array passed to the
     * constructor only decides how many rows there are.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {
        public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row;
            // Each tab has its own row layout; both layouts must contain the weekday view and the
            // name1–name6 views.
            if (nowShowIndex == 1) {
                row = inflater.inflate(R.layout.onlineclinichourlistitem, parent,
            false);
            } else {
                row = inflater.inflate(R.layout.onlineclinichourlistitem2, parent,
                        false);
            }
            // A row's position equals its weekday index, so position 0 is weekday 1.
            String[][] item = nowShowClinicList.get(position);
            // Set Weekday
            int[] CKDayImages = new int[]{ R.mipmap.timetable0301, R.mipmap.timetable0302, R.mipmap.timetable0303,
                    R.mipmap.timetable0304, R.mipmap.timetable0305, R.mipmap.timetable0306,
                    R.mipmap.timetable0307};
            ImageView dayImage = row.findViewById(R.id.weekday);
            // position runs 0–6, one for each of the seven day images.
            dayImage.setImageResource(CKDayImages[position]);
            // Set DocName
            TextView name1 = row.findViewById(R.id.name1);
            // name1–name3 are room 1's time slots 0–2, and name4–name6 are room 2's; empty slots
            // pass null.
            name1.setText(cf.getDocNameByWeekIndex(item[0][0]));
            TextView name2 = row.findViewById(R.id.name2);
            name2.setText(cf.getDocNameByWeekIndex(item[0][1]));
            TextView name3 = row.findViewById(R.id.name3);
            name3.setText(cf.getDocNameByWeekIndex(item[0][2]));
            TextView name4 = row.findViewById(R.id.name4);
            name4.setText(cf.getDocNameByWeekIndex(item[1][0]));
            TextView name5 = row.findViewById(R.id.name5);
            name5.setText(cf.getDocNameByWeekIndex(item[1][1]));
            TextView name6 = row.findViewById(R.id.name6);
            name6.setText(cf.getDocNameByWeekIndex(item[1][2]));
            return row;
        }
    }

    private View.OnClickListener showPage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must parse as an integer equal to the button's 1-based place in allItems,
            // because it becomes nowShowIndex.
            int type = Integer.parseInt(view.getTag().toString());
            // Tapping the tab that is already selected does nothing.
            if (nowShowIndex == type) {
                return;
            }
            // The old tab is deselected before nowShowIndex changes, while the index still points
            // at it.
            findViewById(allItems[nowShowIndex - 1])
                    .setSelected(false);
            nowShowIndex = Integer.parseInt(view.getTag().toString());
            view.setSelected(true);
            showTimeTalbeList();
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The WebView is made visible only once the page has finished loading.
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load tapped links itself instead of handing them to
            // another app.
            return false;
        }
    }
}
