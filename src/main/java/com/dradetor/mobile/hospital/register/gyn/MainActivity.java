/*
 * Main menu screen that wires tagged image buttons either to open another screen directly or to
 * ask a background service, through cf, for data first. The reply comes back as a message code in
 * callBackFunction, which picks the next screen from that code and from the button tag remembered
 * in type. onStart shows a pending notification stored in preferences, once, and clears it when
 * dismissed. onCreate asks for the phone permission, plus the notification permission on newer
 * Android versions, and callThePhone asks the user to confirm before dialing.
 */
package com.dradetor.mobile.hospital.register.gyn;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.dradetor.mobile.hospital.register.gyn.mainfunction.About;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.ClassroomList;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.Map;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.NewsList;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.OnLineClinicHourList;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.Team;
import com.dradetor.mobile.hospital.register.gyn.mainfunction.info;
import com.dradetor.mobile.hospital.register.gyn.register.DepartmentRegisterReader;
import com.dradetor.mobile.hospital.register.gyn.remind.RemindDataList;
import com.dradetor.mobile.register.common.libary.ApplicationShare;
import com.dradetor.mobile.register.common.libary.CommandList;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;
import com.dradetor.mobile.register.common.libary.CommonFunctionCallBackActivity;
import com.dradetor.mobile.register.common.libary.SharedPerferenceHelper;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends CommonFunctionCallBackActivity {

	AsyncTask<Void, Void, Void> mRegisterTask;

	/** Check network and play alert dialog */
	CommonFunction cf;

	private final BroadcastReceiver mHandleMessageReceiver =
	new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		cf.nslog("mHandleMessageReceiver");
	}
	};
	/**
	 * Tag of the last clinic-hour button pressed (1002 or 1003), stored before the data request
	 * and read in callBackFunction to choose the target screen; it stays 0 until one of those
	 * buttons is pressed.
	 */
	int type = 0;
	/**
	 * The activity itself, used as the context for the dialogs and the permission check in
	 * callThePhone.
	 */
	private final Context context = this;

	   private ApplicationShare share;

	@Override
	public void onCreate(Bundle bundle) {

		/** Hide the title bar */
		super.onCreate(bundle);
		// Window features must be requested before setContentView, so this has to stay above the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The cast only succeeds if the app's Application class is an ApplicationShare; otherwise
		// onCreate throws a ClassCastException.
		share = (ApplicationShare)getApplication();
		/*
		 * Load main page layout from the layout of main
		 */
		setContentView(R.layout.main);

		/*
		 * Create CommonFunction object with custom parameter Common Function is
		 * a class to provide network status and some UI assistance
		 */
		cf = new CommonFunction(
				this.getClass().getSimpleName(), MainActivity.this, false,
				CommandPool.HospitalRegisterMainActivityID,
				CommandPool.HospitalID);

		/* Start log work in tracking the customer usage */
		cf.startLog(CommandList.FlurryID);

		/* Alert the user if the network is off */
		if (cf.isNetworkON() == false) {
			// The alert does not stop setup; the buttons are still wired, and each network button
			// checks the network again when pressed.
			cf.ShowAlertDialog(CommandPool.ShowAlertDialog_NetworkError);
		}
		// Initial the buttom button interface
		// Add click event listener for the buttom button in main frame
		LinearLayout base = findViewById(R.id.functionBase);

		// Tags "1001" to "1007" give seven buttons in functionBase. Each tag must exist in the
		// layout, or findViewWithTag returns null and setOnClickListener throws.
		for (int i = 1001; i < 1008; i++) {
			ImageButton imageButton = base.findViewWithTag(String
					.valueOf(i));
			imageButton.setOnClickListener(btmFunction);
		}
		// The second group, tags "2001" to "2003", shares the same listener, which tells the
		// buttons apart only by tag.
		base = findViewById(R.id.subFunctionBase);
		for (int i = 2001; i < 2004; i++) {
			ImageButton imageButton = base.findViewWithTag(String
					.valueOf(i));
			imageButton.setOnClickListener(btmFunction);
		}

		checkPermission();
	}

	@Override
	protected void onStart() {
		super.onStart();

		final SharedPerferenceHelper userList = new SharedPerferenceHelper(
				MainActivity.this, "UserInfo.ini");

		cf.nslog(userList.getData("notification"));
		String notification = userList.getData("notification");
		// The literal "null" is what the dismiss handlers write, so a notification that was
		// already shown is skipped the same way as a missing key.
		if ((notification == null || notification.equals("null")))
			return;

		// The stored value must be exactly date#memo#title. Java's split drops trailing empty
		// parts, so "d#m#" gives two parts and nothing is shown.
		String[] values = notification.split("#");
		if (values.length != 3)
			return;
		values[0] = "發佈日期:" + values[0];
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(R.layout.notification_view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The order of ids matches values: values[0] is the prefixed date, values[1] the memo and
		// values[2] the title.
		int[] ids = { R.id.date, R.id.memo, R.id.title };
		for (int i = 0; i < 3; i++) {
			TextView textView = dialog.findViewById(ids[i]);
			textView.setText(values[i]);
		}
		Button button = dialog.findViewById(R.id.dissmiss);
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Clearing the key matters because onStart runs every time the activity becomes
				// visible; without it the same notice would reappear.
				userList.saveItTo("notification", "null");
				dialog.dismiss();
			}

		});

		// Covers the other ways to close the dialog, such as the back key, so the notice is also
		// cleared when the button is not used.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialogInterface) {
				userList.saveItTo("notification", "null");

			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		cf.nslog("on resume");
		// Pairs with the stop message sent in onPause, so the service is checked each time the
		// screen returns to the foreground.
		cf.checkService();
		super.onResume();
	}

	/** 
	 * Override master activity in handle pause request.
	 */
	@Override
	protected void onPause() {
		cf.sendMessageToService(CommandPool.stopService);
		super.onPause();
	}

	/**
	 * Stops the intent and cancels the register task when the activity is
	 * destroyed.
	 */

	@Override
	protected void onDestroy() {
		cf.stopIntent();
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onDestroy();
	}

	/**
	 * Handles the service's reply codes. goToNext starts at 1, and only the register-list "yes"
	 * case and a clinic-hour "yes" with a matching type leave it at 1 and navigate.
	 */
	@Override
	public void callBackFunction(int messageCode) {
		cf.nslog("This is call back " + messageCode);
		Intent intent = new Intent();
		int goToNext = 1;
		switch (messageCode) {
		case CommandPool.isGetRegisterListData_Yes: {

			intent.setClass(MainActivity.this,
					DepartmentRegisterReader.class);
		}
		;
			break;
		case CommandPool.isGetRegisterListData_No: {
			goToNext = 0;
			cf.ShowAlertDialog(CommandPool.showAlertDialog_notGetRegisterListTable);
		}
			break;
		case CommandPool.isGetClinicHourListDataReturn_No: {
			goToNext = 0;
			cf.ShowAlertDialog(CommandPool.showAlertDialog_notGetClinicHourTable);
		}
			break;
		// If type is neither 1003 nor 1002, for example still 0, this case shows no alert and does
		// not navigate.
		case CommandPool.isGetClinicHourListDataReturn_Yes: {
			goToNext = 0;
			if (type == 1003) {
				goToNext = 1;
				intent.setClass(MainActivity.this,
						OnLineClinicHourList.class);
			}
			if (type == 1002) {
				goToNext = 1;
				intent.setClass(MainActivity.this,
						RemindDataList.class);
			}
			;
		}
			break;
		// Any code not listed above is treated as a server error.
		default:
			cf.ShowAlertDialog(CommandPool.ShowAlertDialog_ServerError);
			goToNext = 0;
		}
		if (goToNext == 1) {
			cf.nslog("Goto next page");

			// The flag is reset before leaving, and finish removes this menu from the back stack,
			// so Back does not return here.
			cf.setGoToNextPage(false);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Check if the object is equal to null, if yes then throw a nullPointer
	 * Exception with the information of the object
	 * 
	 * @param value the object to check
	 * @param message the name of the object used in the error text
	 */
	private void checkNotNull(Object value, String message) {
		// The message argument is formatted into the error_config string, so the exception names
		// the missing value.
		if (value == null) {
			throw new NullPointerException(getString(R.string.error_config,
					message));
		}
	}

	/**
	 * Each button's tag must be a numeric string; anything else makes parseInt throw a
	 * NumberFormatException.
	 */
	final private View.OnClickListener btmFunction = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent();
			cf.checkService();

			int tag = Integer.parseInt(v.getTag().toString());
			cf.nslog(String.valueOf(tag));
			switch (tag) {
			// Network-dependent. The tag is saved in type, and the navigation happens later in
			// callBackFunction when the service answers with a clinic-hour code.
			case 1002:
			case 1003: {
				if (cf.isNetworkON() == false) {
					cf.ShowAlertDialog(CommandPool.ShowAlertDialog_NetworkError);
					return;
				}
				type = tag;
				cf.sendMessageToService(CommandPool.isGetClinicHourListData);
				return;

			}
			case 1004: {
				intent.setClass(MainActivity.this, NewsList.class);
				finish();
				startActivity(intent);
			}
				break;
			// Requests the register list; a "yes" reply in callBackFunction opens
			// DepartmentRegisterReader.
			case 1001:
				if (cf.isNetworkON() == false) {
					cf.ShowAlertDialog(CommandPool.ShowAlertDialog_NetworkError);
				} else {
					cf.sendMessageToService(CommandPool.isGetRegisterListData);
				}
				return;
			case 1005: {
				intent.setClass(MainActivity.this, ClassroomList.class);
				startActivity(intent);
				finish();
			}
				break;
			case 1007: {
				intent.setClass(MainActivity.this, Team.class);
				startActivity(intent);
				finish();
			}
				break;
			case 2001: {
				intent.setClass(MainActivity.this, info.class);
				startActivity(intent);
				finish();
			}
				break;
			case 2002:

				intent.setClass(MainActivity.this, Map.class);
				startActivity(intent);
				finish();

				break;
			case 1006: {
				intent.setClass(MainActivity.this, About.class);
				startActivity(intent);
				finish();
			}
			    break;
			// Unlike the other buttons, this one stays on the menu and opens a call confirmation
			// instead of a new screen.
			case 2003:
				callThePhone("0200000000", "範例診所");
				return;
			default:
				return;

			}
		}

	};

	/**
	 * Checks CALL_PHONE each time it is called. When granted, it shows a non-cancelable
	 * confirmation whose positive button dials the number with ACTION_CALL and a tel: URI. When
	 * not granted, it only explains how to enable the permission in settings and does not request
	 * it here.
	 */
	public void callThePhone(final String telphone, final String provider) {
		int permissioncheck = ActivityCompat
				.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
		if (permissioncheck == PackageManager.PERMISSION_GRANTED) {

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

			dialogBuilder.setMessage("是否要撥打電話到" + provider + "?");

			dialogBuilder.setCancelable(false);

			dialogBuilder.setPositiveButton("是的", new DialogInterface.OnClickListener()

			{

				public void onClick(DialogInterface dialog, int which)

				{
					Intent intent = new Intent(Intent.ACTION_CALL);

					intent.setData(Uri.parse("tel:" + telphone));
					ActivityCompat
							.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
					context.startActivity(intent);

				}

			});

			// Nothing to do on cancel; the dialog closes itself when a button is pressed.
			dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener()

			{

				public void onClick(DialogInterface dialog, int which)

				{


				}

			});

			AlertDialog dialog = dialogBuilder.create();

			dialog.show();

		} else {
			// Only this dialog is shown on this path, so no call is attempted without the
			// permission.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("權限不足");
			builder.setMessage("很抱歉，您尚未賦予本App撥打電話的權限。\n如需設定權限，請到手機內設定->應用程式->尋找\"範例診所\"->權限，開啟電話權限即可使用本功能");
			builder.setNeutralButton("確定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {


				}
			});
			builder.show();
			return;
		}

    }
	/**
	 * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). That branch asks
	 * for both permissions or only the missing one, and older versions ask only for CALL_PHONE.
	 * Both branches use request code 123.
	 */
	private void checkPermission(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			String rationale = "";
			String[] perms = {Manifest.permission.CALL_PHONE,Manifest.permission.POST_NOTIFICATIONS};
			if (!EasyPermissions.hasPermissions(this,perms) ){

				// Narrows the request to what is missing. For example, with CALL_PHONE granted and
				// notifications denied, the first two tests fail and only POST_NOTIFICATIONS is
				// requested, with the matching rationale.
				if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE) && !EasyPermissions.hasPermissions(this,Manifest.permission.POST_NOTIFICATIONS)) {
					perms = new String[]{Manifest.permission.CALL_PHONE,Manifest.permission.POST_NOTIFICATIONS};
					rationale = "請授權App使用電話的權限以提供撥打電話功能使用與授權推播權限提供院內傳送最新訊息，若您選擇不予授權，撥打電話功能與訊息功能將會失效。";
				}else if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE) ) {
					perms = new String[]{Manifest.permission.CALL_PHONE};
					rationale = "請授權App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。";
				}else if (!EasyPermissions.hasPermissions(this, Manifest.permission.POST_NOTIFICATIONS) ) {
					perms = new String[]{Manifest.permission.POST_NOTIFICATIONS};
					rationale = "請授權推播權限提供院內最新訊息使用，若您選擇不予授權，將收不到院內的通知訊息。";
				}

				EasyPermissions.requestPermissions(
						new PermissionRequest.Builder(this, 123, perms)
								.setRationale(rationale)
								.setTheme(R.style.ThemePermission)
								.setNegativeButtonText("現在不授權使用，下次再決定")
								.setPositiveButtonText("我再選擇一次")
								.build());

			}
		} else {
			String rationale = "";
			// Nothing is requested when CALL_PHONE is already granted, so the dialog appears only
			// while it is missing.
			if (!EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE) ) {
				rationale = "App內撥打電話到醫院的功能需要使用電話，請問是否授權使用，若您選擇不予授權，撥打電話功能將會失效。";
				EasyPermissions.requestPermissions(
						new PermissionRequest.Builder(this, 123, Manifest.permission.CALL_PHONE)
								.setRationale(rationale)
								.setTheme(R.style.ThemePermission)
								.setNegativeButtonText("現在不授權使用，下次再決定")
								.setPositiveButtonText("我再選擇一次")
								.build());
			}
		}
	}

}
