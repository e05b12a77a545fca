/*
 * Shows a static info screen with two buttons: one hands a fixed web address to the system to
 * open, and the other returns to MainActivity. The lifecycle methods start logging in onStart,
 * check the background service on resume and tell it to stop on pause. onStop also ends the Flurry
 * analytics session.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.flurry.android.FlurryAgent;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;

public class info extends CommonFunctionCallBackActivity {
    private CommonFunction cf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.info);
        // cf is created in onCreate, which runs before onStart, onResume and the other callbacks
        // that use it.
        cf = new CommonFunction(this.getClass().getSimpleName(), this, false,
                CommandPool.HospitalRegisterInfoActivityID, CommandPool.HospitalID);
        // Facebook link button
        Button info = findViewById(R.id.infoBtm);
        info.setOnClickListener(gototFacebook);
        // Set the down exit button
        Button btm = findViewById(R.id.ret);
        btm.setOnClickListener(returnToLastPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        cf.startLog(CommandList.FlurryID);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stopService is sent here only when the go-to-next flag is set; in this class, only
        // callBackFunctionRestart sets that flag.
        if (cf.isGoToNextPage()) {
            cf.sendMessageToService(CommandPool.stopService);
        }
        // Ends this activity's Flurry analytics session.
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cf.checkService();
    }

    @Override
    protected void onPause() {
        // Sent on every pause, whether or not the screen is being left.
        cf.sendMessageToService(CommandPool.stopService);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cf.stopIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Passing KEYCODE_0 on means the superclass does not treat this as back or home;
            // returnSelectPage leaves the screen instead.
            keyCode = KeyEvent.KEYCODE_0;
            returnSelectPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void getDataFromcf() {
        // Only writes a log line.
        cf.nslog("Get it");
    }

    /**
     * Unlike callBackFunctionRestart, this method does not set the go-to-next flag.
     */
    private void returnSelectPage() {
        Intent intent = new Intent();
        intent.setClass(info.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private View.OnClickListener gototFacebook = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // ACTION_VIEW with a web address hands it to whichever app handles web links.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://www.facebook.com/exampleapp"));
            startActivity(browserIntent);
        }
    };

    private View.OnClickListener returnToLastPage = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            returnSelectPage();
        }
    };

    @Override
    public void callBackFunctionRestart() {
        super.callBackFunctionRestart();
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        if (cf != null) {
            cf.setGoToNextPage(true);
        }
        finish();
    }
}
