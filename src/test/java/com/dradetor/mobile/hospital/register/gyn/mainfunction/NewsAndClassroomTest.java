/*
 * Exercises the news and classroom screens against pages written into the folder that ClinicServer
 * is started on, including missing pages, malformed pages and a stopped server. open taps a menu
 * button, follows to the new screen, captures its ProgressDialog in the progress field and checks
 * the loading message. load then waits for that dialog to close, which marks the end of loading
 * whether a list or an alert follows. The last test reuses open on one MainActivity, replacing it
 * after each return. It leaves the screen by cancelling the dialog, by ret and by the back key.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.mobile.hospital.register.gyn.Host;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** News and classroom, opened from the main menu, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndClassroomTest {
	/**
	 * NEWS and CLASSROOM are the request paths under which pages are written into the folder.
	 */
	private static final String NEWS = "www.clinic.example/news.asp";
	private static final String CLASSROOM = "app.example/testproject/showGYNClassroom";
	private static final String NEWS_LOADING = "最新消息載入中...";
	private static final String CLASSROOM_LOADING = "媽媽教室載入中...";
	private static final String ALERT_9002 = "網路問題\n請檢查網路連線是否可以使用並離開程式重新再試!!";
	private static final String ALERT_9005 = "錯誤\n發生異常，請稍候再試!!";

	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private ClinicServer server;
	private Host host;
	/**
	 * Shared between open and the tests, so load and the return test can wait on or cancel the
	 * dialog of the screen just opened.
	 */
	private ProgressDialog progress;

	@Before
	public void setUp() {
		server = ClinicServer.start(data.getRoot());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.POST_NOTIFICATIONS);
		host = new Host();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the main menu's button tagged tag and follows to its screen, keeping the screen's progress dialog. */
	private Activity open(Activity main, String tag, String loading) throws Exception {
		main.getWindow().getDecorView().findViewWithTag(tag).performClick();
		Activity screen = host.follow(main);
		// Walks every dialog shown so far and keeps the last ProgressDialog found. If none is
		// found, the earlier value stays.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			progress = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : progress;
		}
		assertEquals(loading, shadowOf(progress).getMessage());
		return screen;
	}

	/** Opens the screen from a new main menu and waits until its list or alert comes. */
	private Activity load(String tag, String loading) throws Exception {
		Activity screen = open(host.launch(MainActivity.class, null), tag, loading);
		// The dialog closing means loading is over; the screen then holds either its list or an
		// alert.
		host.runUntil(() -> !progress.isShowing());
		return screen;
	}

	private static String row(Activity screen, int position, int id) {
		ListView list = screen.findViewById(R.id.base);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void newsListsOneRowPerItem() throws Exception {
		// Only list items of the first ul after the 最新消息 heading are expected to count, so the
		// trailing ul adds no row. Each row joins heading, date and right-aligned text by
		// newlines. Inside the text a br gives a newline while the other tags and the CRLF are
		// dropped, as the expected 上午\n休診一天 shows.
		Host.write(data.getRoot(), NEWS, "<html><h1>最新消息</h1><ul>\r\n"
				+ "<li><h3>休診</h3><span style=\"font-style: italic\">2025/04/01</span>"
				+ "<div style=\"text-align: right\">上午<br><b>休診</b>\r\n一天</div></li>\r\n"
				+ "<li><h3>疫苗</h3><span style=\"font-style: italic\">2025/04/02</span>"
				+ "<div style=\"text-align: right\">開打</div></li>\r\n</ul><ul><li>x</li></ul>");
		Activity screen = load("1004", NEWS_LOADING);
		assertTrue(screen instanceof NewsList);
		assertEquals(2, ((ListView) screen.findViewById(R.id.base)).getAdapter().getCount());
		assertEquals("休診\n2025/04/01\n上午\n休診一天", row(screen, 0, R.id.newString));
		assertEquals("疫苗\n2025/04/02\n開打", row(screen, 1, R.id.newString));
	}

	@Test
	public void newsMissingPageAlerts9002() throws Exception {
		// Nothing is written under NEWS here, so the page is missing and the network alert 9002 is
		// expected.
		assertTrue(Host.text(load("1004", NEWS_LOADING)).contains(ALERT_9002));
	}

	@Test
	public void newsPageWithoutHeadingAlerts9005() throws Exception {
		// A page whose heading is not 最新消息 is expected to give the error alert 9005 rather than
		// rows.
		Host.write(data.getRoot(), NEWS, "<html><h1>公告</h1><ul><li><h3>a</h3></li></ul>");
		assertTrue(Host.text(load("1004", NEWS_LOADING)).contains(ALERT_9005));
	}

	@Test
	public void classroomFillsRowsOfEightFields() throws Exception {
		// Only a line with exactly eight fields fills its row. The three-field and nine-field
		// lines still give rows, but with every field empty.
		Host.write(data.getRoot(), CLASSROOM, "a1,b1,c1,d1,e1,f1,g1,h1\na2,b2,c2\na3,b3,c3,d3,e3,f3,g3,h3,i3\n");
		Activity screen = load("1005", CLASSROOM_LOADING);
		assertTrue(screen instanceof ClassroomList);
		int[] ids = { R.id.title, R.id.subjectString, R.id.speakString, R.id.dateString, R.id.timeString,
				R.id.locString, R.id.mainString, R.id.subString };
		assertEquals(3, ((ListView) screen.findViewById(R.id.base)).getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			assertEquals("abcdefgh".charAt(i) + "1", row(screen, 0, ids[i]));
			assertEquals("", row(screen, 1, ids[i]));
			assertEquals("", row(screen, 2, ids[i]));
		}
	}

	@Test
	public void classroomMissingListAlerts9002() throws Exception {
		assertTrue(Host.text(load("1005", CLASSROOM_LOADING)).contains(ALERT_9002));
	}

	@Test
	public void classroomUnreachableServerAlerts9005() throws Exception {
		// Stopping the server before the screen opens makes the request fail outright, which
		// should give 9005 rather than the missing-page alert 9002.
		server.stop();
		assertTrue(Host.text(load("1005", CLASSROOM_LOADING)).contains(ALERT_9005));
	}

	@Test
	public void retBackKeyAndCancelReturnToMainMenu() throws Exception {
		Host.write(data.getRoot(), NEWS, "<h1>最新消息</h1><ul><li><h3>t</h3><span style=\"font-style: italic\">d</span>"
				+ "<div style=\"text-align: right\">x</div></li></ul>");
		Host.write(data.getRoot(), CLASSROOM, "a,b,c,d,e,f,g,h");
		Activity main = host.launch(MainActivity.class, null);
		String[][] screens = { { "1004", NEWS_LOADING }, { "1005", CLASSROOM_LOADING } };
		for (String[] screen : screens) {
			// way 0 cancels the loading dialog with back, way 1 taps ret after loading, and way 2
			// sends the back key after loading.
			for (int way = 0; way < 3; way++) {
				Activity shown = open(main, screen[0], screen[1]);
				if (way == 0) {
					progress.onBackPressed();
					// Gives the cancel time to act before the next started screen is followed.
					host.run(100);
				} else {
					host.runUntil(() -> !progress.isShowing());
					if (way == 1) {
						shown.findViewById(R.id.ret).performClick();
					} else {
						shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					}
				}
				// The returned MainActivity becomes the menu for the next open, so every round
				// starts from a live screen.
				main = host.follow(shown);
				assertTrue(main instanceof MainActivity);
				assertTrue(Host.text(main).contains("最新消息\n媽媽教室"));
			}
		}
	}
}
