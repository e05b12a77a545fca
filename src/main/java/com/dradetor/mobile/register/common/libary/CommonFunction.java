/*
 * Connects a screen to the background HospitalServices through broadcasts, and also shows fixed
 * error dialogs, checks network availability, downloads and scales images, and picks doctor names
 * by week parity. The two longer constructors start or ping the service and register a
 * non-exported GetMessageFromService receiver on the callActivity action. They also take a
 * snapshot of the wifi and mobile network info. Requests go out as broadcasts on the callService
 * action with an int flag under CommandPool.intenType. Replies come back to the receiver, which
 * routes them by flag and parentID into the CommonFunctionCallBack held in parentFunction.
 */
package com.dradetor.mobile.register.common.libary;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dradetor.mobile.register.common.libary.data.ClinichHourList;
import com.dradetor.mobile.register.common.libary.data.RegisterItem;
import com.dradetor.mobile.register.common.libary.gynServices.HospitalServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CommonFunction {
	private Context context;
	private String tagName;
	private GetMessageFromService getMessageFromService;
	/**
	 * Target for routed service replies. Of the constructors, only the five-argument one sets it,
	 * so an instance built any other way ignores every reply and checkService never fires the
	 * restart callback.
	 */
	CommonFunctionCallBack parentFunction;
	private int projectType;
	/**
	 * Snapshots from construction or from the latest isNetworkON call; getNetworkInfo returns null
	 * for a network type the device lacks, so both may be null.
	 */
	private NetworkInfo wifiInfo, mobileInfo;
	/**
	 * Read once at construction and used by the one-argument getDocNameByWeekIndex, so a
	 * long-lived instance keeps the parity it started with; it stays false with the two-argument
	 * constructor.
	 */
	private boolean isSingleWeek;
	/**
	 * Compared with CommandPool activity IDs in the receiver to decide whether this screen takes
	 * register, news, classroom or baby picture results.
	 */
	private int parentID;
	private boolean goToNextPage;
	/**
	 * Action for outgoing broadcasts, copied from CommandPool by the longer constructors; the
	 * two-argument constructor leaves it null.
	 */
	private String callService;
	/**
	 * Action the receiver's IntentFilter matches, so the service must broadcast replies on this
	 * same string.
	 */
	private String callActivity;
	private int screenType;

	/**
	 * Sets only the tag and context: no receiver, no service check, no network snapshot, and
	 * callService and callActivity stay null.
	 */
	public CommonFunction(String tagName_Input, Context context_Input) {
		context = context_Input;
		tagName = tagName_Input;
	}

	/**
	 * Unlike the five-argument form, this one never sets parentFunction, so the context need not
	 * implement CommonFunctionCallBack, but the registered receiver then drops every reply.
	 */
	public CommonFunction(String tagName_Input, Context context_Input,
			boolean goToNextPage_Input, int parentID_Input,
			int projectType_Input, boolean singleWeek) {
		context = context_Input;
		tagName = tagName_Input;
		// The longer constructors share this order. callActivity must be set before the
		// IntentFilter is built from it, and linkedToService must be true before checkService(), or
		// the service is neither started nor pinged.
		setGoToNextPage(goToNextPage_Input);
		setParentID(parentID_Input);
		projectType = projectType_Input;
		setCallService(CommandPool.callService);
		setCallActivity(CommandPool.callActivity);
		linkedToService = true;
		checkService();
		nslog(callActivity);
		this.isSingleWeek = AboutTimeClass.isSingleWeek();
		IntentFilter filter = new IntentFilter(callActivity);
		getMessageFromService = new GetMessageFromService();
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; the receiver stays
		// registered on this context until stopIntent.
		ContextCompat.registerReceiver(context, getMessageFromService, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		setWifiInfo(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		setMobileInfo(connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	public CommonFunction(String tagName_Input, Context context_Input,
			boolean goToNextPage_Input, int parentID_Input,
			int projectType_Input) {
		context = context_Input;
		tagName = tagName_Input;
		setGoToNextPage(goToNextPage_Input);
		setParentID(parentID_Input);
		projectType = projectType_Input;
		// The cast throws ClassCastException if the context does not implement
		// CommonFunctionCallBack. It runs before checkService, so a restart callback can reach the
		// activity while this constructor is still running.
		parentFunction = (CommonFunctionCallBack) context;
		this.isSingleWeek = AboutTimeClass.isSingleWeek();
		setCallService(CommandPool.callService);
		setCallActivity(CommandPool.callActivity);
		linkedToService = true;
		checkService();
		nslog(callActivity);
		IntentFilter filter = new IntentFilter(callActivity);
		getMessageFromService = new GetMessageFromService();
		ContextCompat.registerReceiver(context, getMessageFromService, filter,
				ContextCompat.RECEIVER_NOT_EXPORTED);
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		setWifiInfo(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		setMobileInfo(connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
	}

	public void nslog(String message) {
		// Lets callers pass values that may be unset, such as callActivity after the two-argument
		// constructor, without a guard.
		if (message == null)
			return;
		Log.d(tagName, message);
	}

	/**
	 * Codes outside the five cases fall to default and give a dialog with no title or message,
	 * still showing the single confirm button.
	 */
	public void ShowAlertDialog(int errorcode) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		switch (errorcode) {
		case CommandPool.ShowAlertDialog_ServerError:
			alertDialog
					.setTitle("\u7db2\u8def\u5ef6\u8aa4"); // 網路延誤
			alertDialog.setMessage("\u76ee\u524d\u5c1a\u672a\u53d6\u5f97\u9580\u8a3a\u76f8\u95dc\u8cc7\u8a0a\uff0c\u8acb\u7a0d\u5019\u518d\u8a66!!");
			// 目前尚未取得門診相關資訊，請稍候再試!!
			break;
		case CommandPool.ShowAlertDialog_NetworkError:
			alertDialog
					.setTitle("\u7db2\u8def\u554f\u984c"); // 網路問題
			alertDialog
					.setMessage("\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u662f\u5426\u53ef\u4ee5\u4f7f\u7528\u4e26\u96e2\u958b\u7a0b\u5f0f\u91cd\u65b0\u518d\u8a66!!");
			// 請檢查網路連線是否可以使用並離開程式重新再試!!
			break;
		case CommandPool.showAlertDialog_notGetClinicHourTable:
			alertDialog.setTitle("\u7db2\u8def\u554f\u984c"); // 網路問題
			alertDialog
					.setMessage("\u5c1a\u672a\u53d6\u5f97\u9580\u8a3a\u8cc7\u8a0a\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u662f\u5426\u53ef\u4ee5\u4f7f\u7528\u4e26\u7a0d\u5019\u518d\u8a66!!");
			// 尚未取得門診資訊，請檢查網路連線是否可以使用並稍候再試!!
			break;
		case CommandPool.showAlertDialog_notGetRegisterListTable:
			alertDialog
					.setTitle("\u7db2\u8def\u5ef6\u8aa4"); // 網路延誤
			alertDialog
					.setMessage("\u5c1a\u672a\u53d6\u5f97\u5c31\u8a3a\u8cc7\u8a0a\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u9023\u7dda\u662f\u5426\u53ef\u4ee5\u4f7f\u7528\u4e26\u7a0d\u5019\u518d\u8a66!!");
			// 尚未取得就診資訊，請檢查網路連線是否可以使用並稍候再試!!
			break;
		case CommandPool.ShowAlertDialog_UnknowError:
			alertDialog.setTitle("\u932f\u8aa4"); // 錯誤
			alertDialog.setMessage("\u767c\u751f\u7570\u5e38\uff0c\u8acb\u7a0d\u5019\u518d\u8a66!!");
			// 發生異常，請稍候再試!!
			break;
		default:
			break;
		}
		// 確定
		alertDialog.setNeutralButton("\u78ba\u5b9a",
				new DialogInterface.OnClickListener() {
					// A neutral button dismisses the dialog by default, so the empty listener adds
					// no other action.
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		alertDialog.show();
		return;
	}

	public void startLog(String trackName) {
		FlurryHelper.startLoging(context, trackName);
	}

	public void stopLog() {
		FlurryHelper.stopLoging(context);
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public int getParentID() {
		return parentID;
	}

	public void setProjectType(int projectType) {
		this.projectType = projectType;
	}

	public int getProjectType() {
		return projectType;
	}

	public void setGoToNextPage(boolean goToNextPage) {
		this.goToNextPage = goToNextPage;
	}

	public void setCallService(String callService) {
		this.callService = callService;
	}

	public String getCallService() {
		return this.callService;
	}

	public void setCallActivity(String callActivity) {
		this.callActivity = callActivity;
	}

	public String getCallActivity() {
		return this.callActivity;
	}

	public void setWifiInfo(NetworkInfo wifiInfo) {
		this.wifiInfo = wifiInfo;
	}

	public NetworkInfo getWifiInfo() {
		return this.wifiInfo;
	}

	public void setMobileInfo(NetworkInfo mobileInfo) {
		this.mobileInfo = mobileInfo;
	}

	public NetworkInfo getMobileInfo() {
		return this.mobileInfo;
	}

	public boolean isGoToNextPage() {
		return goToNextPage;
	}

	/**
	 * Both longer constructors set this to true just before checkService; with the two-argument
	 * constructor it stays false and checkService returns at once.
	 */
	boolean linkedToService;

	/**
	 * Returns false without side effects unless linkedToService is set. Otherwise it starts
	 * HospitalServices when it is not running, then always sends flag 1002.
	 */
	public boolean checkService() {
		System.gc();
		if (linkedToService) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (!isMyServiceRunning(manager)) {
				Intent hospitalServices = new Intent(context,
						HospitalServices.class);
				context.startService(hospitalServices);
				if (parentFunction != null) {
					parentFunction.callBackFunctionRestart();
				}
			}
			sendMessageToService(CommandPool.keepAlive);
			return true;
		}
		return false;
	}

	/**
	 * Matches on the fully qualified class name as a string, so moving or renaming
	 * HospitalServices also needs this literal changed. It loops over every entry instead of
	 * returning early, and the result is the same.
	 */
	public boolean isMyServiceRunning(ActivityManager manager) {
		Boolean running = false;
		for (android.app.ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.dradetor.mobile.register.common.libary.gynServices.HospitalServices"
					.equals(service.service.getClassName())) {
				running = true;
			}
		}
		return running;
	}

	/**
	 * Refreshes both snapshots and returns true when either type reports isAvailable, which means
	 * a connection is possible, not that one is active.
	 */
	public Boolean isNetworkON() {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		setWifiInfo(connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
		setMobileInfo(connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
		return (wifiInfo != null && wifiInfo.isAvailable())
				|| (mobileInfo != null && mobileInfo.isAvailable());
	}

	/**
	 * Only the longer constructors create and register getMessageFromService. Unregistering a
	 * receiver that is not registered, for example by calling this twice, makes unregisterReceiver
	 * throw IllegalArgumentException.
	 */
	public void stopIntent() {
		context.unregisterReceiver(getMessageFromService);
	}

	/**
	 * Puts the flag under CommandPool.intenType, the same key the receiver reads, so requests and
	 * replies share one flag scheme; checkService uses this path.
	 */
	public void sendMessageToService(int flag) {
		nslog(String.valueOf(flag));
		Intent hospitalServiceActivity = new Intent(callService);
		hospitalServiceActivity.putExtra(CommandPool.intenType,
				flag);
		context.sendBroadcast(hospitalServiceActivity);
	}

	/**
	 * Copies every extra from the bundle as given; if the service dispatches on
	 * CommandPool.intenType, the caller must put that key in the bundle itself.
	 */
	public void sendMessageToService(Bundle sendBack) {
		Intent hospitalServiceActivity = new Intent(callService);
		hospitalServiceActivity.putExtras(sendBack);
		context.sendBroadcast(hospitalServiceActivity);
	}

	public void setScreenType(int screenLongWide) {
		this.screenType = screenLongWide;
	}

	public int getScreenType() {
		return screenType;
	}

	/**
	 * Handles broadcasts on callActivity. It reads the int flag and does nothing but log unless
	 * parentFunction is set. Restart and clinic hour lists go to any screen. Register, news,
	 * classroom and baby picture payloads go only to a matching parentID. Status flags are passed
	 * on as bare ints.
	 */
	public class GetMessageFromService extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent i) {
			Bundle intentBundle = i.getExtras();
			int intentFlag = intentBundle.getInt(CommandPool.intenType);
			nslog("Active get " + String.valueOf(intentFlag));
			if (parentFunction != null) {
				switch (intentFlag) {
				case CommandPool.SericeStopAndRestart:
					if (parentFunction != null) {
						parentFunction.callBackFunctionRestart();
					}
					break;
				case CommandPool.getClinicHourListData:
					if (parentFunction != null) {
						ArrayList<ClinichHourList> newClinichHourList = intentBundle
								.getParcelableArrayList(CommandPool.newClinicHourList);
						parentFunction.callBackFunction(newClinichHourList);
					}
					break;
				case CommandPool.getRegisterListData:
					// Register lists reach only the register list screen; other screens drop them
					// silently.
					if (parentID == CommandPool.HospitalRegisterListActivityID) {
						ArrayList<RegisterItem> newRegisterList = intentBundle
								.getParcelableArrayList(CommandPool.newRegisterList);
						parentFunction.callBackFunctionRegister(newRegisterList);
					}
					break;

				// Every flag in this group goes to callBackFunction(int) as is, whatever parentID
				// is.
				case CommandPool.isGetRegisterListData_Yes:
				case CommandPool.isGetRegisterListData_No:
				case CommandPool.isGetClinicHourListDataReturn_Yes:
				case CommandPool.isGetClinicHourListDataReturn_No:
				case CommandPool.isGetBabyPictureList_No:
				case CommandPool.isGetNewsList_Fail_NetworkError:
				case CommandPool.isGetNewsList_Fail_unknow:
				case CommandPool.isGetClassroomList_Fail_NetworkError:
				case CommandPool.isGetClassroomList_Fail_unknow:
				case CommandPool.isGetBabyPictureList_Fail_NetworkError:
				case CommandPool.isGetBabyPictureList_Fail_unknow:
					parentFunction
							.callBackFunction(intentFlag);
					break;
				// The news list and news detail screens get the whole bundle, so reading the
				// payload keys is left to the callback.
				case CommandPool.isGetNewsList_Finish:
					if ((parentID == CommandPool.HospitalRegisterNewsServiceActivityID)
							|| (parentID == CommandPool.HospitalRegisterNewsServiceDetailActivityID)) {

						parentFunction
								.callBackFunction(intentBundle);
					}
					break;
				case CommandPool.isGetClassroomList_Finish:
					if (parentID == CommandPool.HospitalRegisterClassRoomServiceActivityID) {
						parentFunction.callBackFunction(intentBundle);
					}
					break;
				case CommandPool.isGetBabyPictureList_Finish:
					if (parentID == CommandPool.HospitalRegisterBabyPictureServiceActivityID) {
						parentFunction.callBackFunction(intentBundle);
					}
					break;
				// Flags not listed above, including any this screen does not handle, are only
				// logged.
				default:
					nslog("Get from server " + String.valueOf(intentFlag));
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the URL with non-ASCII path segments encoded, then fetches it with a 3-second
	 * connect timeout. It decodes the body and scales it to fullsize pixels wide before setting it
	 * on view. A non-200 response, a decode failure or an IO error leaves the view unchanged.
	 */
	public void LoadImageFromWeb(String inString, ImageView view,
			final int fullsize) {
		try {

			// Encode the URL with non-ASCII characters
			String[] inArray = inString.split("/");

			StringBuilder sb = new StringBuilder();

			for (int i = 0; i < inArray.length; i++) {
				// getBytes uses the platform charset, UTF-8 on Android, so the byte and char
				// counts match only for all-ASCII text. For example "a.jpg" is kept as is, while a
				// one-character CJK segment (1 char, 3 bytes) goes through URLEncoder. "http:" and
				// the empty segment from "//" stay intact. split drops trailing empty strings, so
				// a trailing slash is not rebuilt.
				if (inArray[i].getBytes().length == inArray[i].length()) {
					sb.append(inArray[i]);
				} else {
					sb.append(URLEncoder.encode(inArray[i], "UTF-8"));
				}
				if (i < inArray.length - 1) {
					sb.append("/");
				}

			}
			URL url = new URL(sb.toString());
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(3 * 1000);
			HttpURLConnection httpConnection = (HttpURLConnection) urlConnection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();
			// Any other status code, including redirects, leaves the method without touching the
			// view.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				nslog(sb.toString());

				InputStream in = httpConnection.getInputStream();

				byte[] temp = getBytes(in);

				Bitmap bitmap = BitmapFactory.decodeByteArray(temp, 0,
						temp.length);

				in.close();
				if (bitmap != null) {
					view.setImageBitmap(getResizedBitmap(bitmap, fullsize));
				} else {
					nslog("Decode error");
				}
			}
		} catch (MalformedURLException e) {
			System.out.println(e.toString());
			e.printStackTrace();

		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Reads until end of stream in 1 KB chunks and returns every byte, so the whole response body
	 * is held in memory before decoding.
	 */
	private byte[] getBytes(InputStream inputStream) throws IOException {

		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		int len = 0;
		while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
			byteBuffer.write(buffer, 0, len);
			byteBuffer.flush();
		}
		return byteBuffer.toByteArray();
	}

	/**
	 * Scales both axes by newWidth / width, which keeps the aspect ratio: a 200x100 bitmap with
	 * newWidth 400 gets scale 2.0 and becomes 400x200. Passing false for filter skips bilinear
	 * filtering.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = scaleWidth;
		// 建立 matrix 放大屬性
		Matrix matrix = new Matrix();
		// 設定屬性值
		matrix.postScale(scaleWidth, scaleHeight);
		// 建立一張新的點陣圖
		System.gc();

		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	/**
	 * Replaces decimal HTML character references one at a time, recursing on the text after each
	 * one. For "a&#65;b&#66;", the 65 becomes bytes fe ff 00 41, which decode to "A", and the
	 * recursion on "b&#66;" gives "bB", so the result is "aAbB". A hex form such as "&#x41;" makes
	 * parseInt throw NumberFormatException, which is outside the try and reaches the caller.
	 */
	public static String htmlUnicodeToJavaUnicode(String src) {

		StringBuffer buf = new StringBuffer("");
		int p = src.indexOf("&#");
		int tail = src.indexOf(";", p + 2);

		if (p >= 0 && tail >= 0) {
			String cur = src.substring(0, p);
			String sub = src.substring(tail + 1, src.length());
			String unicode = src.substring(p + 2, tail);
			// For example, "&#20013;" gives parseInt 20013 and hex "4e2d", so the bytes are fe ff
			// 4e 2d. The fe ff prefix makes the UTF-16 decoder read big-endian. Each UTF-16 code
			// unit takes four hex digits, and a code point above 0xFFFF takes two units.
			String javaUnicode = "";
			for (char unit : Character.toChars(Integer.parseInt(unicode)))
				javaUnicode += String.format("%04x", (int) unit);

			if (javaUnicode.length() % 2 != 0)
				javaUnicode = "0" + javaUnicode;
			int byteCount = javaUnicode.length() / 2;

			// UTF-16 big-endian byte order mark followed by the code units
			byte[] bytes = new byte[2 + byteCount];
			bytes[0] = (byte) 0xfe;
			bytes[1] = (byte) 0xff;
			for (int i = 0; i < javaUnicode.length(); i += 2) {
				bytes[i / 2 + 2] = (byte) Integer.parseInt(
						javaUnicode.substring(i, i + 2), 16);
			}

			try {
				buf = buf.append(cur).append(new String(bytes, "UTF-16"))
						.append(htmlUnicodeToJavaUnicode(sub));
			} catch (Exception ex) {
			}
		} else {
			buf = buf.append(src);
		}

		return buf.toString();
	}

	/**
	 * Decodes directly from the stream with no status check. For an error status, getInputStream
	 * throws IOException, which is logged, and the view is left alone. If decoding returns null,
	 * setImageBitmap(null) clears the view.
	 */
	public void downloadFile(String filename, ImageView iv) {
		URL url = null;
		try {
			url = new URL(filename);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			Bitmap bid = BitmapFactory.decodeStream(is);
			iv.setImageBitmap(bid);
			is.close();
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does the same download but returns a cookie value. It returns an empty string when the URL
	 * is malformed or no header matches.
	 */
	public String downloadFile(String filename, ImageView iv, String sessionId) {

		String stringCookie = "";
		URL url = null;
		try {
			url = new URL(filename);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return stringCookie;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);

			conn.connect();
			InputStream is = conn.getInputStream();

			// Walks header positions by index and keeps the last value whose key is exactly
			// lower-case "set-cookie". The match is case-sensitive, and the null check skips the
			// status line, which has no key.
			for (int i = 0; i < conn.getHeaderFields().size(); i++) {
				String key = conn.getHeaderFieldKey(i);
				String value = conn.getHeaderField(i);
				if ((key != null) && key.equals("set-cookie"))
					stringCookie = value;
			}

			Bitmap bid = BitmapFactory.decodeStream(is);
			iv.setImageBitmap(bid);
			is.close();
			conn.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringCookie;
	}

	/**
	 * Splits on "#" and returns the first part in a single week and the second part otherwise:
	 * "A#B" gives "A" or "B". Because the limit is -1, trailing empty parts are kept, so "A#"
	 * gives "" outside single weeks. A null name and the one fixed literal both give an empty
	 * string.
	 */
	public String getDocNameByWeekIndex(String docName) {
		if (docName == null)
			return "";

		if (docName.equals("休診"))
			return "";

		if (docName.indexOf("#") > -1) {
			String[] docNames = docName.split("#", -1);
			if (isSingleWeek) {
				return docNames[0];
			} else {
				return docNames[1];
			}
		}
		return docName;
	}

	/**
	 * Works like the one-argument overload but takes the parity from the caller and has no null or
	 * literal checks. docName must not be null, and isSingleWeek must not be null whenever the
	 * name contains "#", because it is unboxed.
	 */
	public String getDocNameByWeekIndex(String docName, Boolean isSingleWeek) {

		if (docName.indexOf("#") > -1) {
			String[] docNames = docName.split("#", -1);
			if (isSingleWeek) {
				return docNames[0];
			} else {
				return docNames[1];
			}
		}

		return docName;
	}

}
