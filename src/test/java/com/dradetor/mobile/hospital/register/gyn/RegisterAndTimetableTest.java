/*
 * Drives the register-number and clinic-timetable screens end to end under Robolectric. setUp
 * writes a number history page and a two-department weekly table into a temporary folder, starts
 * ClinicServer on that folder and grants call and notification permissions. Each test then
 * launches MainActivity through Host and taps a menu button: press keeps tapping until a screen is
 * started and follows to it, and listed waits for that screen's ListView to get an adapter.
 * Register tests fix AboutTimeClass.getNowWeekDay with a static mock so the weekday-dependent rows
 * are known. Tests that hide a page check the alert text and that MainActivity stays put.
 */
package com.dradetor.mobile.hospital.register.gyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.mainfunction.OnLineClinicHourList;
import com.dradetor.mobile.hospital.register.gyn.register.DepartmentRegisterReader;
import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.CommandPool;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Register numbers and clinic timetable: MainActivity's buttons 1001 and 1003, the real
 * HospitalServices and the stand-in server over a data folder written here; the way back from both screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndTimetableTest {
	/**
	 * Each test gets a fresh folder, so a page that one test rewrites, deletes or renames does not
	 * reach the next test.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private ClinicServer server;
	/**
	 * Kept so the last timetable test can move the table page away and later put it back under the
	 * same name.
	 */
	private File table;
	/**
	 * JUnit makes a new instance for each test method, so this Host and its state never carry over
	 * between tests.
	 */
	private final Host host = new Host();
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// Room 1 has a number and 醫師甲 every day and day time; room 3 has a number and no table row.
		Host.write(data.getRoot(), "register.example/testproject/showHistory", "status,1,2,3,4,5,6,7\n1131111,12,-,7,0,0,0,0\n");
		// Seven days of rows for two departments, each row a leading 0 or 1, the day w and three
		// names. Rows starting with 0 are expected under dept1 and rows starting with 1 under
		// dept2. For w = 0 the dept2 row gets 醫師己, 休診, 醫師己, so one row of that department differs
		// from the rest.
		StringBuilder t = new StringBuilder();
		for (int w = 0; w < 7; w++) {
			t.append("0;" + w + ";醫師甲;醫師甲;醫師甲\n1;" + w + (w == 0 ? ";醫師己;休診;醫師己\n" : ";醫師丙;醫師丁;醫師戊\n"));
		}
		table = Host.write(data.getRoot(), "app.example/common/aboutClinicTable?clinicID=0000&password=&method=show", t.toString());
		server = ClinicServer.start(data.getRoot());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.POST_NOTIFICATIONS);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Presses the main menu button until the service is ready and the next screen starts, then follows it. */
	private Activity press(String tag) throws Exception {
		View button = main.findViewById(R.id.functionBase).findViewWithTag(tag);
		// The condition itself taps: while no activity start is pending it calls performClick
		// again. It also ends once performClick returns false, which happens when the button has
		// no click listener. Repeating the tap covers a service that is not ready at the first
		// tap.
		host.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null || !button.performClick());
		// Moves on to the screen whose start is pending and returns it.
		return host.follow(main);
	}

	private ListView listed(Activity screen) {
		ListView base = screen.findViewById(R.id.base);
		// Rows are read only after the screen has set an adapter on its list.
		host.runUntil(() -> base.getAdapter() != null);
		return base;
	}

	/** The list is read row by row: the ADView stand-in takes the ListView's height, so no row is laid out. */
	private static String notice(ListView base, int position) {
		return ((TextView) base.getAdapter().getView(position, null, base).findViewById(R.id.part2)).getText().toString();
	}

	/**
	 * Joins the six name columns of one timetable row, each followed by a comma, so an empty
	 * column still leaves its comma. For example three names and three blanks give
	 * 醫師甲,醫師甲,醫師甲,,,,.
	 */
	private static String names(ListView base, int position) {
		View row = base.getAdapter().getView(position, null, base);
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.name1, R.id.name2, R.id.name3, R.id.name4, R.id.name5, R.id.name6 }) {
			sb.append(((TextView) row.findViewById(id)).getText()).append(',');
		}
		return sb.toString();
	}

	@Test
	public void registerListsRoomsWithDoctorThenNoticeAndRetReturns() throws Exception {
		main = host.launch(MainActivity.class, new Intent());
		// CALLS_REAL_METHODS keeps every other AboutTimeClass method real, so only getNowWeekDay
		// is changed, here to 3.
		try (MockedStatic<AboutTimeClass> time = Mockito.mockStatic(AboutTimeClass.class, Mockito.CALLS_REAL_METHODS)) {
			time.when(AboutTimeClass::getNowWeekDay).thenReturn(3);
			Activity screen = press("1001");
			assertTrue(screen instanceof DepartmentRegisterReader);
			ListView base = screen.findViewById(R.id.base);
			// Three rows are expected: the two rooms that have numbers, 12 first and then 7, and a
			// closing notice row.
			host.runUntil(() -> base.getAdapter() != null && base.getAdapter().getCount() == 3);
			String[] numbers = { "12", "7" };
			// Room 1's row should show live09cd1 and room 3's row live09cd99. Drawables are
			// compared by constant state because each inflation builds a new Drawable object.
			int[] pictures = { R.mipmap.live09cd1, R.mipmap.live09cd99 };
			for (int i = 0; i < 2; i++) {
				View row = base.getAdapter().getView(i, null, base);
				assertEquals(numbers[i], ((TextView) row.findViewById(R.id.registerNo)).getText().toString());
				assertSame(screen.getDrawable(pictures[i]).getConstantState(),
						((ImageView) row.findViewById(R.id.picture)).getDrawable().getConstantState());
			}
			assertTrue(notice(base, 2).startsWith("提醒：診號久久未跳動"));
			// A list message without a list keeps the rows shown.
			screen.sendBroadcast(new Intent(CommandPool.callActivity).setPackage(screen.getPackageName()).putExtra("Intent.Flag", 4002));
			// Gives the broadcast time to be delivered and handled before the first row is read
			// again.
			host.run(100);
			assertEquals("12", ((TextView) base.getAdapter().getView(0, null, base).findViewById(R.id.registerNo)).getText().toString());
			screen.findViewById(R.id.ret).performClick();
			assertTrue(host.follow(screen) instanceof MainActivity);
		}
	}

	@Test
	public void registerRowOfDoctorWithoutTitleImageShowsTheRest() throws Exception {
		// DocListString is a shared static array, so the original entry is saved here and restored
		// in finally, keeping later tests unaffected.
		String title = CommandPool.DocListString[4];
		CommandPool.DocListString[4] = "2"; // 醫師甲 (d1) gets a title that has no live0503
		try (MockedStatic<AboutTimeClass> time = Mockito.mockStatic(AboutTimeClass.class, Mockito.CALLS_REAL_METHODS)) {
			main = host.launch(MainActivity.class, new Intent());
			time.when(AboutTimeClass::getNowWeekDay).thenReturn(3);
			ListView base = press("1001").findViewById(R.id.base);
			host.runUntil(() -> base.getAdapter() != null && base.getAdapter().getCount() == 3);
			View row = base.getAdapter().getView(0, null, base);
			// The title picture is missing, which leaves the title view empty while the register
			// number still shows.
			assertNull(((ImageView) row.findViewById(R.id.title)).getDrawable());
			assertEquals("12", ((TextView) row.findViewById(R.id.registerNo)).getText().toString());
		} finally {
			CommandPool.DocListString[4] = title;
		}
	}

	@Test
	public void registerWithoutNumbersShowsOnlyNoNumberNotice() throws Exception {
		// Replaces the setUp history with number fields of 0, -, empty and a blank, so no room has
		// a number to show.
		Host.write(data.getRoot(), "register.example/testproject/showHistory", "status,1,2,3,4,5,6,7\n1111111,0,-,, ,0,0,0\n");
		main = host.launch(MainActivity.class, new Intent());
		// Before any screen asks, the service sends the list (4002) only once it has read the numbers.
		boolean[] listed = new boolean[1];
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				listed[0] |= intent.getIntExtra("Intent.Flag", 0) == 4002;
			}
		}, new IntentFilter(CommandPool.callActivity), Context.RECEIVER_NOT_EXPORTED);
		// Only after that first list broadcast is the weekday fixed and the register screen
		// opened.
		host.runUntil(() -> listed[0]);
		try (MockedStatic<AboutTimeClass> time = Mockito.mockStatic(AboutTimeClass.class, Mockito.CALLS_REAL_METHODS)) {
			time.when(AboutTimeClass::getNowWeekDay).thenReturn(1);
			ListView base = listed(press("1001"));
			assertEquals(1, base.getAdapter().getCount());
			assertTrue(notice(base, 0).startsWith("目前沒有就診號碼"));
		}
	}

	@Test
	public void registerOnSundayShowsFixedRowAndBackKeyReturns() throws Exception {
		main = host.launch(MainActivity.class, new Intent());
		try (MockedStatic<AboutTimeClass> time = Mockito.mockStatic(AboutTimeClass.class, Mockito.CALLS_REAL_METHODS)) {
			// With day 7 the screen shows a single fixed row, which is a bare TextView, instead of
			// room rows.
			time.when(AboutTimeClass::getNowWeekDay).thenReturn(7);
			Activity screen = press("1001");
			ListView base = listed(screen);
			assertEquals(1, base.getAdapter().getCount());
			assertEquals("星期日休診", ((TextView) base.getAdapter().getView(0, null, base)).getText().toString());
			screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(host.follow(screen) instanceof MainActivity);
		}
	}

	@Test
	public void registerBeforeNumbersAlerts9004AndStays() throws Exception {
		// Without the history page the service never gets numbers; assertTrue checks that the file
		// existed before it was removed.
		assertTrue(new File(data.getRoot(), "register.example/testproject/showHistory").delete());
		main = host.launch(MainActivity.class, new Intent());
		// Gives the menu time to try the missing page, then taps exactly once, unlike press, so a
		// retry cannot hide the alert.
		host.run(2000);
		main.findViewById(R.id.functionBase).findViewWithTag("1001").performClick();
		host.run(300);
		assertTrue(Host.text(main).contains("尚未取得就診資訊"));
		assertNull(shadowOf(main).peekNextStartedActivity());
		assertFalse(main.isFinishing());
	}

	@Test
	public void timetableFillsWeekdayRowsPerDepartmentAndRetReturns() throws Exception {
		main = host.launch(MainActivity.class, new Intent());
		Activity screen = press("1003");
		assertTrue(screen instanceof OnLineClinicHourList);
		ListView base = listed(screen);
		// Seven rows, one for each weekday, each showing dept1's three names with the last three
		// columns blank.
		assertEquals(7, base.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertEquals("醫師甲,醫師甲,醫師甲,,,,", names(base, i));
		}
		View dept2 = screen.findViewById(R.id.dept2);
		dept2.performClick();
		// Selecting dept2 must clear the selection on dept1.
		assertTrue(dept2.isSelected());
		assertFalse(screen.findViewById(R.id.dept1).isSelected());
		// Six rows are expected to be identical. The w = 0 row of dept2 is expected last, at
		// position 6, with 休診 shown as an empty column.
		for (int i = 0; i < 6; i++) {
			assertEquals("醫師丙,醫師丁,醫師戊,,,,", names(base, i));
		}
		assertEquals("醫師己,,醫師己,,,,", names(base, 6));
		screen.findViewById(R.id.ret).performClick();
		assertTrue(host.follow(screen) instanceof MainActivity);
	}

	@Test
	public void timetableBeforeTableAlerts9003RefetchesAndBackKeyReturns() throws Exception {
		// Renaming the table within the same folder makes its page missing; renaming it back later
		// lets the second press fetch it.
		File hidden = new File(data.getRoot(), "table");
		assertTrue(table.renameTo(hidden));
		main = host.launch(MainActivity.class, new Intent());
		host.run(2000);
		main.findViewById(R.id.functionBase).findViewWithTag("1003").performClick();
		host.run(300);
		assertTrue(Host.text(main).contains("尚未取得門診資訊"));
		assertNull(shadowOf(main).peekNextStartedActivity());
		assertTrue(hidden.renameTo(table));
		// press repeats its taps, so this second attempt gets through once the table can be read
		// again.
		Activity screen = press("1003");
		assertTrue(screen instanceof OnLineClinicHourList);
		assertEquals(7, listed(screen).getAdapter().getCount());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.follow(screen) instanceof MainActivity);
	}
}
