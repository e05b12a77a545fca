/*
 * Shows a scrolling list of doctor profile rows built from image resources, with an ad view added
 * to the layout. onCreate takes the doctor list from ServiceCommonFunction.initDocList and keeps,
 * in their original order, only the entries that have a "team01"+dID picture in mipmap, storing
 * them in an exactly sized array. MyCustomAdapter then draws each row from images looked up by
 * name from the doctor's id, title and department. The lifecycle methods tell the background
 * service to stop when the screen pauses, and pause and restart the ad timer.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.adhelper.ADView;
import com.dradetor.mobile.register.common.libary.data.DoctorList;
import com.dradetor.mobile.register.common.libary.subfunction.ServiceCommonFunction;

public class Team extends CommonFunctionCallBackActivity {
    final Context context = this;
    private CommonFunction cf;
    private ProgressDialog progressDialog;
    private ListView base;
    /**
     * Holds only doctors whose picture resource exists; the adapter indexes this array directly by
     * row position.
     */
    private DoctorList[] doctorList;
    private ADView adview;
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
                CommandPool.HospitalRegisterNewsServiceActivityID, CommandPool.HospitalID);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commonviewwithad);
        // Add a exit button
        Button btn = findViewById(R.id.ret);
        btn.setOnClickListener(returnToLastPage);
        // flurry
        cf.startLog(CommandList.FlurryID);
        cf.checkService();
        DoctorList[] doctorListTemp = ServiceCommonFunction.initDocList();
        // The first pass only counts valid entries, so the array below can be sized exactly.
        int count = 0;
        for (int i = 0; i < doctorListTemp.length; i++) {
            // The picture name is "team01" followed by the id as text; for example, id 7 gives
            // "team017". getIdentifier returns 0 when no such resource exists.
            String picName = String.format("team01%s", doctorListTemp[i].getdID());
            int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
            if (ID > 0) { // 圖找的到的才算有效資料
                count++;
            }
        }
        doctorList = new DoctorList[count];
        int cnt = 0;
        // The second pass repeats the same test to fill the array in the original order. Both
        // passes must use the same rule, or the array would hold nulls or overflow.
        for (DoctorList doctorListTem : doctorListTemp) {
            String picName = String.format("team01%s", doctorListTem.getdID());
            int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
            if (ID > 0) { // 圖找的到的才算有效資料
                doctorList[cnt] = doctorListTem;
                cnt++;
            }
        }
        // base
        base = findViewById(R.id.base);
        // The ad view is created here, stopped in onPause and restarted in onResume.
        adview = new ADView(Team.this);
        FrameLayout layout = findViewById(R.id.adlayout);
        layout.addView(adview);
        base.setAdapter(new MyCustomAdapter(this, R.layout.teamitem,
                doctorList));
    }

    protected void cancel(boolean b) {
        progressDialog.dismiss();
        returnSelectPage();
    }

    @Override
    protected void onResume() {
        cf.checkService();
        // The ad is restarted only if it was stopped, for example by onPause.
        if (adview != null && adview.isStop()) {
            adview.restartAD();
        }
        super.onResume();
    }

    /**
     * On a restart message from the service, the screen goes back to MainActivity and marks the
     * move as planned; cf is checked for null here, unlike in returnSelectPage.
     */
    @Override
    public void callBackFunctionRestart() {
        super.callBackFunctionRestart();
        Intent intent = new Intent();
        intent.setClass(Team.this, MainActivity.class);
        startActivity(intent);
        if (cf != null) {
            cf.setGoToNextPage(true);
        }
        finish();
    }

    private void returnSelectPage() {
        Intent intent = new Intent();
        intent.setClass(Team.this, MainActivity.class);
        startActivity(intent);
        // Marks the move as planned, so onStop skips its stopService message.
        cf.setGoToNextPage(true);
        finish();
    }

    @Override
    protected void onPause() {
        cf.sendMessageToService(CommandPool.stopService);
        // The ad timer is stopped while the screen is not in front; onResume restarts it.
        adview.stopTimer();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Only a stop that did not come through returnSelectPage or a restart sends stopService
        // again.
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
            // Passing KEYCODE_0 on means the superclass does not treat this as back;
            // returnSelectPage leaves the screen instead.
            keyCode = KeyEvent.KEYCODE_0;
            returnSelectPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public class MyCustomAdapter extends ArrayAdapter<DoctorList> {
        public MyCustomAdapter(Context context, int textViewResourceId,
                               DoctorList[] objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View row = inflater.inflate(R.layout.teamitem, parent, false);
            DoctorList item = doctorList[position];
            // find image
            {
                String picName = String.format("team01%s", item.getdID());
                int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
                // onCreate already checked this picture's name, so ID is nonzero here. The title,
                // department, name and memo images below stay empty when theirs is missing.
                Drawable drawable = getResources().getDrawable(ID);
                ImageView image = row.findViewById(R.id.picture);
                image.setImageDrawable(drawable);
            }
            // Title image
            {
                // Title ids are 0-based, but image names are 1-based with two digits: title 0
                // gives "team0201" and title 11 gives "team0212".
                String picName = String.format("team02%02d", item.getTitle() + 1);
                int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
                Drawable drawable = ID == 0 ? null : getResources().getDrawable(ID);
                ImageView image = row.findViewById(R.id.titleImage);
                image.setImageDrawable(drawable);
            }
            // Dept image
            {
                // Departments follow the same scheme; for example, deptID 2 gives "team0303".
                String picName = String.format("team03%02d", item.getDeptID() + 1);
                int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
                Drawable drawable = ID == 0 ? null : getResources().getDrawable(ID);
                ImageView image = row.findViewById(R.id.deptImage);
                image.setImageDrawable(drawable);
            }
            // Name image
            {
                // The name and memo images use the raw id like the picture does; for example, id 7
                // gives "team047" and "team057".
                String picName = String.format("team04%s", item.getdID());
                int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
                Drawable drawable = ID == 0 ? null : getResources().getDrawable(ID);
                ImageView image = row.findViewById(R.id.nameImage);
                image.setImageDrawable(drawable);
            }
            // Memo image
            {
                String picName = String.format("team05%s", item.getdID());
                int ID = getResources().getIdentifier(picName, "mipmap", getPackageName());
                Drawable drawable = ID == 0 ? null : getResources().getDrawable(ID);
                ImageView image = row.findViewById(R.id.memoImage);
                image.setImageDrawable(drawable);
            }
            return row;
        }
    }
}
