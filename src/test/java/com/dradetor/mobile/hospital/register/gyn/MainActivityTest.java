/*
 * Robolectric tests that launch MainActivity through Host against a ClinicServer reading a
 * temporary folder. They check the menu, the permission request, the network warning, the
 * notification stored under "notification" in UserInfo.ini, the call button, and how result codes
 * broadcast to the screen turn into alerts. Each test starts its own server in setUp and stops it
 * in tearDown. Host runs the main looper and creates HospitalServices when the screen starts it.
 * Tests that expect the start-up warning call offline() before launch.
 */
package com.dradetor.mobile.hospital.register.gyn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.mobile.register.common.libary.SharedPerferenceHelper;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main menu, the one-time notification and the call button. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Expected menu labels, in the same order as the tags in the first test and as they appear in
	 * the screen text.
	 */
	private static final String[] LABELS = { "看診進度", "看診提醒", "門診時間", "最新消息", "媽媽教室", "關於我們",
			"醫療團隊", "醫院資訊", "交通地圖", "撥打電話" };

	/**
	 * A fresh folder for each test; these tests write no files into it.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	private final Host host = new Host();
	private final Intent launch = new Intent(Intent.ACTION_MAIN);
	/**
	 * Opens the same preferences file that the screen reads, so tests can plant and inspect the
	 * notification.
	 */
	private SharedPerferenceHelper userInfo;
	private ClinicServer server;

	@Before
	public void setUp() throws Exception {
		server = ClinicServer.start(data.getRoot());
		userInfo = new SharedPerferenceHelper(app, "UserInfo.ini");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Marks both the Wi-Fi and the mobile network unavailable in the shadow ConnectivityManager;
	 * it must run before launch to affect start-up.
	 */
	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setAvailableStatus(false);
		shadowOf(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)).setAvailableStatus(false);
	}

	/**
	 * Main buttons (tags below 2000) live in functionBase and the rest in subFunctionBase, each
	 * found by its tag as text; 2003, for example, is looked up in subFunctionBase as "2003".
	 */
	private View button(MainActivity main, int tag) {
		return main.findViewById(tag < 2000 ? R.id.functionBase : R.id.subFunctionBase).findViewWithTag(String.valueOf(tag));
	}

	@Test
	public void startShowsMenuAsksPermissionsWarnsOfflineAndStartsService() {
		offline();
		MainActivity main = host.launch(MainActivity.class, launch);

		int[] tags = { 1001, 1002, 1003, 1004, 1005, 1006, 1007, 2001, 2002, 2003 };
		for (int i = 0; i < tags.length; i++) {
			View button = button(main, tags[i]);
			assertTrue(button.hasOnClickListeners());
			// Each button sits in a cell whose second child holds its label.
			ViewGroup cell = (ViewGroup) button.getParent();
			assertEquals(LABELS[i], ((TextView) cell.getChildAt(1)).getText().toString());
		}
		// The labels must also appear consecutively in the collected screen text, one per line.
		assertTrue(Host.text(main).contains(String.join("\n", LABELS)));

		// The screen asks for both permissions at once, with request code 123.
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(123, asked.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS },
				asked.requestedPermissions);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("網路問題", shadowOf(alert).getTitle().toString());
		// Host created the service when the screen started it, even while offline.
		assertNotNull(host.service());
	}

	@Test
	public void wifiOnlyDeviceOfflineStartsAndWarns() {
		offline();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the mobile network entry entirely, as on a Wi-Fi-only device; start-up must
		// still build the menu and warn.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		MainActivity main = host.launch(MainActivity.class, launch);
		assertTrue(Host.text(main).contains(String.join("\n", LABELS)));
		assertEquals("網路問題", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void notificationShowsOnceUntilDismissed() {
		// The stored value has three '#'-separated parts, shown as date, memo and title.
		userInfo.saveItTo("notification", "2024/03/01#Bring your card#Holiday hours");
		MainActivity main = host.launch(MainActivity.class, launch);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("發佈日期:2024/03/01", ((TextView) dialog.findViewById(R.id.date)).getText().toString());
		assertEquals("Bring your card", ((TextView) dialog.findViewById(R.id.memo)).getText().toString());
		assertEquals("Holiday hours", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

		dialog.findViewById(R.id.dissmiss).performClick();
		host.run(100);
		assertFalse(dialog.isShowing());
		// Dismissing stores the literal text "null" rather than removing the key, and that is what
		// stops the dialog from showing again.
		assertEquals("null", userInfo.getData("notification"));
		host.launch(MainActivity.class, launch);
		// The second launch adds no dialog, so the first one is the only one ever shown.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void notificationWithOtherFieldCountShowsNothing() {
		// Two parts instead of three, so no dialog appears at all.
		userInfo.saveItTo("notification", "2024/03/01#Bring your card");
		host.launch(MainActivity.class, launch);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void backKeyAlsoClearsNotification() {
		userInfo.saveItTo("notification", "2024/03/01#Bring your card#Holiday hours");
		host.launch(MainActivity.class, launch);
		// Back on the dialog clears the stored notification the same way as the dismiss button.
		ShadowDialog.getLatestDialog().onBackPressed();
		host.run(100);
		assertEquals("null", userInfo.getData("notification"));
	}

	@Test
	public void callButtonConfirmsThenDials() {
		// Both permissions are granted before launch, so the click goes straight to the
		// confirmation dialog.
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
		MainActivity main = host.launch(MainActivity.class, launch);
		button(main, 2003).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要撥打電話到範例診所?", shadowOf(confirm).getMessage().toString());

		// Confirming starts an ACTION_CALL intent to the clinic's number.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(100);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0200000000", call.getDataString());
	}

	@Test
	public void callButtonWithoutPermissionExplains() {
		// Without CALL_PHONE granted, the button shows a permission alert instead of the
		// confirmation.
		MainActivity main = host.launch(MainActivity.class, launch);
		button(main, 2003).performClick();
		assertEquals("權限不足", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void registerAndTimetableButtonsOfflineWarnAndSendNothing() {
		offline();
		MainActivity main = host.launch(MainActivity.class, launch);
		// Tags 1001 and 1003 are the first and third menu entries; while offline, each click must
		// open a new network alert.
		for (int tag : new int[] { 1001, 1003 }) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			button(main, tag).performClick();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// assertNotSame shows that this click made its own alert rather than leaving the
			// previous one as the latest.
			assertNotSame(before, alert);
			assertEquals("網路問題", shadowOf(alert).getTitle().toString());
		}
		// While offline, no broadcast may carry the request flags 1003 or 1004.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			int flag = sent.getIntExtra("Intent.Flag", 0);
			assertTrue("sent " + flag, flag != 1003 && flag != 1004);
		}
	}

	@Test
	public void serviceFailuresShowAlertsAndStay() {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
		MainActivity main = host.launch(MainActivity.class, launch);
		// Codes and messages pair by index: each failure code must open an alert whose message
		// begins with the matching text.
		int[] codes = { 10032, 10042, 100821 };
		String[] messages = { "尚未取得就診資訊", "尚未取得門診資訊", "目前尚未取得門診相關資訊" };
		for (int i = 0; i < codes.length; i++) {
			// The broadcast is limited to this app's package and uses the action the screen
			// listens on.
			Intent answer = new Intent("com.dradetor.mobile.gyn.send.to.userinterface").setPackage(app.getPackageName());
			app.sendBroadcast(answer.putExtra("Intent.Flag", codes[i]));
			host.run(100);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertTrue(shadowOf(alert).getMessage().toString().startsWith(messages[i]));
		}
		// After all three alerts, the screen neither finishes nor opens another page.
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
