/*
 * Covers reminders from the menu through RemindDataList and RemindDataSetup to the scheduled alarm
 * and RemindNotification, plus inputs that must save nothing. setUp writes a one-line clinic
 * table, starts ClinicServer on the folder and keeps the Application for permission, service and
 * alarm checks. tapAdd opens a setup screen from the list's last row, and save fills both numbers,
 * taps save and returns the list. rows reads each reminder as a pipe-joined string, and alarms
 * reads the AlarmManager trigger times.
 */
package com.dradetor.mobile.hospital.register.gyn.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.Host;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.gynServices.HospitalServices;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

/** Reminders: reached from the main menu, listed, added, edited, refused, and the alarm's notice. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ClinicServer server;
	private Host host;
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.write(folder.getRoot(), "app.example/common/aboutClinicTable?clinicID=0000&password=&method=show",
				"0;1;醫師甲;醫師乙;醫師甲\n");
		server = ClinicServer.start(folder.getRoot());
		host = new Host();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addListEditAndFireReminders() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS);
		MainActivity main = host.launch(MainActivity.class, new Intent());
		// The clinic table is in once its fetcher has logged a line of it.
		host.runUntil(() -> !ShadowLog.getLogsForTag("GetClinicHourTable").isEmpty());
		main.findViewById(R.id.functionBase).findViewWithTag("1002").performClick();
		// Taps once and only waits until the list screen's start is pending.
		host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		RemindDataList list = (RemindDataList) host.follow(main);
		assertEquals(Arrays.asList(), rows(list));
		RemindDataSetup setup = tapAdd(list);
		// A new reminder is opened with the extra set to the text NULL instead of stored data.
		assertEquals("NULL", setup.getIntent().getStringExtra("remindSetupDataString"));
		((DatePicker) setup.findViewById(R.id.datePicker)).updateDate(2030, 4, 6);
		((Spinner) setup.findViewById(R.id.timeSpinner)).setSelection(1);
		((Spinner) setup.findViewById(R.id.deptSpinner)).setSelection(1);
		// Gives the department change time to refill the doctor spinner before a doctor is picked.
		// The dates set above use 0-based months, so 2030, 4, 6 is 6 May 2030, listed as 2030年5月6.
		host.run(100);
		((Spinner) setup.findViewById(R.id.docSpinner)).setSelection(1);
		list = save(setup, "12", "10");
		// at() also takes a 0-based month, so the first alarm is 6 May 2030 at 13:00 local time,
		// the hour expected for time choice 1.
		assertEquals(Arrays.asList(at(2030, 4, 6, 13)), alarms());
		setup = tapAdd(list);
		((DatePicker) setup.findViewById(R.id.datePicker)).updateDate(2030, 5, 11);
		list = save(setup, "30", "25");
		// The second reminder keeps the setup defaults, which show as 上午, 婦產科 and 醫師甲, and its
		// alarm is expected at 8:00.
		String second = "提醒 2|2030年6月11星期二|上午|婦產科|醫師甲 醫師|看診號碼: 30|提醒號: 25";
		assertEquals(Arrays.asList("提醒 1|2030年5月6星期一|下午|小兒科|醫師丁 醫師|看診號碼: 12|提醒號: 10", second), rows(list));

		((ListView) list.findViewById(R.id.base)).performItemClick(null, 0, 0);
		// Tapping the first row opens setup filled from that reminder; the check reads back the
		// date, both spinner positions, the doctor and both numbers.
		setup = (RemindDataSetup) host.follow(list);
		DatePicker date = setup.findViewById(R.id.datePicker);
		assertEquals("2030-4-6 1 1 醫師丁 12 10", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth() + " "
				+ ((Spinner) setup.findViewById(R.id.timeSpinner)).getSelectedItemPosition() + " "
				+ ((Spinner) setup.findViewById(R.id.deptSpinner)).getSelectedItemPosition() + " "
				+ ((Spinner) setup.findViewById(R.id.docSpinner)).getSelectedItem() + " "
				+ ((EditText) setup.findViewById(R.id.registerNoInput)).getText() + " "
				+ ((EditText) setup.findViewById(R.id.remindNoInput)).getText());
		((Spinner) setup.findViewById(R.id.timeSpinner)).setSelection(2);
		list = save(setup, "15", "10");
		assertEquals(Arrays.asList("提醒 1|2030年5月6星期一|晚上|小兒科|醫師丁 醫師|看診號碼: 15|提醒號: 10", second), rows(list));
		// Still two alarms: the edited one moves to 17:00 for time choice 2 and the other stays at
		// 8:00, so an edit replaces its alarm rather than adding one.
		assertEquals(Arrays.asList(at(2030, 4, 6, 17), at(2030, 5, 11, 8)), alarms());

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().get(0);
		// Sending the first alarm's PendingIntent reaches AlarmReceiver. The activity start it
		// records is then launched to read the notice text.
		alarm.operation.send();
		host.run(100);
		Activity notice = host.launch(RemindNotification.class, shadowOf(app).getNextStartedActivity());
		assertEquals("2030年5月6日星期一 晚上\n小兒科 醫師丁 醫師\n看診號碼: 15\n提醒號: 10",
				((TextView) notice.findViewById(R.id.content)).getText().toString());
		notice.findViewById(R.id.ret).performClick();
		assertTrue(host.follow(notice) instanceof MainActivity);
	}

	@Test
	public void refusedRetAndBackSaveNothing() throws Exception {
		// The service is started by hand because this test opens RemindDataList without going
		// through the main menu.
		app.startService(new Intent(app, HospitalServices.class));
		host.run(100);
		RemindDataSetup setup = tapAdd(host.launch(RemindDataList.class, new Intent()));
		((EditText) setup.findViewById(R.id.remindNoInput)).setText("10");
		setup.findViewById(R.id.save).performClick();
		// Saving with only the remind number is refused with this toast, and no screen is started.
		assertEquals("請輸入看診號碼與提醒號", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(setup).peekNextStartedActivity());
		((EditText) setup.findViewById(R.id.registerNoInput)).setText("12");
		// ret after filling one number leaves without saving and returns to the list.
		setup.findViewById(R.id.ret).performClick();
		setup = tapAdd((RemindDataList) host.follow(setup));
		((EditText) setup.findViewById(R.id.registerNoInput)).setText("12");
		((EditText) setup.findViewById(R.id.remindNoInput)).setText("10");
		// The back key leaves without saving even though both numbers are filled.
		setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList(), rows((RemindDataList) host.follow(setup)));
		assertEquals(Arrays.asList(), alarms());
	}

	private RemindDataSetup tapAdd(RemindDataList list) throws Exception {
		ListView base = list.findViewById(R.id.base);
		// The add button sits in the list's last row, which exists even when there are no
		// reminders.
		base.getAdapter().getView(base.getCount() - 1, null, base).findViewById(R.id.addNewRemind).performClick();
		return (RemindDataSetup) host.follow(list);
	}

	private RemindDataList save(RemindDataSetup setup, String registerNo, String remindNo) throws Exception {
		((EditText) setup.findViewById(R.id.registerNoInput)).setText(registerNo);
		((EditText) setup.findViewById(R.id.remindNoInput)).setText(remindNo);
		setup.findViewById(R.id.save).performClick();
		return (RemindDataList) host.follow(setup);
	}

	/** The reminder rows as RemindDataList shows them; the last row must be the add row alone. */
	private List<String> rows(RemindDataList list) {
		ListView base = list.findViewById(R.id.base);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < base.getCount(); i++) {
			View row = base.getAdapter().getView(i, null, base);
			boolean add = i == base.getCount() - 1;
			// The add row shows addNewRemind and hides memoArea, every other row must do the
			// reverse, and only those other rows are collected.
			assertEquals(add, row.findViewById(R.id.addNewRemind).getVisibility() == View.VISIBLE);
			assertEquals(add, row.findViewById(R.id.memoArea).getVisibility() == View.GONE);
			if (!add) {
				StringBuilder text = new StringBuilder();
				// Seven fields joined by |, so a row reads as index, date, time of day,
				// department, doctor, register number and remind number.
				for (int id : new int[] { R.id.remindIndex, R.id.dateString, R.id.timeString, R.id.deptName, R.id.docName, R.id.registerNo, R.id.remindNo }) {
					text.append(text.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
				}
				rows.add(text.toString());
			}
		}
		return rows;
	}

	private List<Long> alarms() {
		List<Long> times = new ArrayList<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Every scheduled alarm must target AlarmReceiver; the times are returned in the order
			// AlarmManager lists the alarms.
			assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
			times.add(alarm.triggerAtTime);
		}
		return times;
	}

	private static long at(int year, int month, int day, int hour) {
		// GregorianCalendar months are 0-based and it uses the default time zone, so month 4 means
		// May at the given local hour.
		return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
	}
}
