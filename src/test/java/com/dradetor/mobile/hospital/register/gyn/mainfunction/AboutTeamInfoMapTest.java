/*
 * Checks the menu screens that need no register data: about, team, info and map. Each is opened by
 * tapping a tagged view in MainActivity's window and then followed with Host. setUp starts
 * ClinicServer on a temporary folder, grants permissions and launches MainActivity, so every test
 * begins on the main menu. The helpers read list rows through the adapter and turn an ImageView
 * into the resource id its picture was created from. Tests compare that id with ids from R or with
 * ids looked up by name.
 */
package com.dradetor.mobile.hospital.register.gyn.mainfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dradetor.mobile.hospital.register.gyn.Host;
import com.dradetor.mobile.hospital.register.gyn.MainActivity;
import com.dradetor.mobile.hospital.register.gyn.R;
import com.dradetor.mobile.register.common.libary.CommandPool;

import clinicserver.ClinicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About, team, info, map and their way back, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class AboutTeamInfoMapTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private ClinicServer server;
	private Host host;
	private Activity main;

	@Before
	public void setUp() {
		server = ClinicServer.start(data.getRoot());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
				Manifest.permission.POST_NOTIFICATIONS);
		host = new Host();
		main = host.launch(MainActivity.class, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Finds the tagged view anywhere in the window, taps it once and returns the screen that the
	 * tap started.
	 */
	private Activity open(String tag) throws Exception {
		main.getWindow().getDecorView().findViewWithTag(tag).performClick();
		return host.follow(main);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Uses the drawable if there is one, otherwise the background, and reports the resource id
	 * Robolectric recorded when it created that drawable.
	 */
	private static int image(View row, int id) {
		ImageView view = row.findViewById(id);
		Drawable drawable = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
		return shadowOf(drawable).getCreatedFromResId();
	}

	/**
	 * getIdentifier returns 0 when no mipmap has that name, so a missing image shows up as a
	 * mismatch against 0.
	 */
	private static int mipmap(String name) {
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "mipmap",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	@Test
	public void aboutTabsAndExpandingRows() throws Exception {
		Activity about = open("1006");
		ListView list = about.findViewById(R.id.base);
		View[] tabs = { about.findViewById(R.id.about01), about.findViewById(R.id.about02),
				about.findViewById(R.id.about03) };
		assertTrue(tabs[0].isSelected());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(R.mipmap.about010001, image(row(list, 0), R.id.imageMemo));
		tabs[1].performClick();
		assertTrue(tabs[1].isSelected() && !tabs[0].isSelected());
		int[] page2 = { R.mipmap.about020001, R.mipmap.about020002, R.mipmap.about020003 };
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(page2[i], image(row(list, i), R.id.imageMemo));
		}
		tabs[2].performClick();
		assertTrue(tabs[2].isSelected() && !tabs[1].isSelected());
		// shown[p] is how many of the four pictures row p reveals when open. For example, row
		// index 6 shows all four and row index 9 shows three.
		assertEquals(11, list.getAdapter().getCount());
		int[] pictures = { R.id.picture1, R.id.picture2, R.id.picture3, R.id.picture4 };
		int[] shown = { 2, 1, 1, 2, 1, 1, 4, 2, 2, 3, 1 };
		for (int p = 0; p < 11; p++) {
			// Each row is tapped twice, first opening it and then closing it. The row is rebuilt
			// through getView after each tap, so the checks see the adapter's state rather than
			// the view that was tapped.
			for (boolean open : new boolean[] { true, false }) {
				row(list, p).findViewById(R.id.titleImage).performClick();
				View row = row(list, p);
				assertEquals(open, row.findViewById(R.id.titleImage).isSelected());
				for (int i = 0; i < 4; i++) {
					assertEquals(open && i < shown[p], row.findViewById(pictures[i]).getVisibility() == View.VISIBLE);
				}
			}
		}
		// The loop left row index 6 closed, so it is opened again here to read its four pictures.
		row(list, 6).findViewById(R.id.titleImage).performClick();
		int[] row7 = { R.mipmap.about03000703, R.mipmap.about03000704, R.mipmap.about03000705,
				R.mipmap.about03000706 };
		for (int i = 0; i < 4; i++) {
			assertEquals(row7[i], image(row(list, 6), pictures[i]));
		}
		// This row's title picture is expected from the drawable folder, not from mipmap.
		assertEquals(R.drawable.about03000700, image(row(list, 6), R.id.titleImage));
	}

	@Test
	public void teamListsEachDoctorWithFiveImages() throws Exception {
		ListView list = open("1007").findViewById(R.id.base);
		// DocListString holds five entries per doctor. Entry 0 picks the department image, entry 2
		// is the id used in the picture, name and memo image names, and entry 4 picks the title
		// image. Department and title are 0-based, hence the +1, so a title of 0 expects team0201.
		String[] doc = CommandPool.DocListString;
		assertEquals(8, list.getAdapter().getCount());
		for (int i = 0; i < 8; i++) {
			String dID = doc[i * 5 + 2];
			View row = row(list, i);
			assertEquals(mipmap("team01" + dID), image(row, R.id.picture));
			assertEquals(mipmap("team020" + (Integer.parseInt(doc[i * 5 + 4]) + 1)), image(row, R.id.titleImage));
			assertEquals(mipmap("team030" + (Integer.parseInt(doc[i * 5]) + 1)), image(row, R.id.deptImage));
			assertEquals(mipmap("team04" + dID), image(row, R.id.nameImage));
			assertEquals(mipmap("team05" + dID), image(row, R.id.memoImage));
		}
	}

	@Test
	public void teamRowOfDoctorWithoutTitleImageShowsTheRest() throws Exception {
		String title = CommandPool.DocListString[4];
		CommandPool.DocListString[4] = "2"; // 醫師甲 (d1) gets a title that has no team0203
		try {
			View row = row(open("1007").findViewById(R.id.base), 0);
			// The title view stays empty while the other images of the row are still set.
			assertNull(((ImageView) row.findViewById(R.id.titleImage)).getDrawable());
			assertEquals(mipmap("team04d1"), image(row, R.id.nameImage));
		} finally {
			CommandPool.DocListString[4] = title;
		}
	}

	@Test
	public void infoOpensTheClinicPage() throws Exception {
		Activity info = open("2001");
		assertTrue(Host.text(info).contains("醫院資訊\n前往粉絲專頁"));
		// The button should start a VIEW intent with the clinic's page as its data.
		info.findViewById(R.id.infoBtm).performClick();
		Intent browser = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.facebook.com/exampleapp", browser.getDataString());
	}

	@Test
	public void mapShowsBothMarkersAndTheCamera() throws Exception {
		Activity map = open("2002");
		assertTrue(Host.text(map).contains("示範診所: 示範區範例路一段1號　電話：00-0000-0000\n"
				+ "示範停車場: 示範區範例路一段2號\n鏡頭: 24.98334, 121.45791 縮放 15\n"));
	}

	@Test
	public void retAndBackKeyReturnToMainMenu() throws Exception {
		// Each screen is left once by ret and once by the back key. main is replaced by the
		// MainActivity that each return starts, so the next open taps the new menu.
		for (String tag : new String[] { "1006", "1007", "2001", "2002" }) {
			for (boolean ret : new boolean[] { true, false }) {
				Activity screen = open(tag);
				if (ret) {
					screen.findViewById(R.id.ret).performClick();
				} else {
					screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				}
				main = host.follow(screen);
				// The tag serves as the failure message, naming the screen that did not return.
				assertTrue(tag, main instanceof MainActivity);
			}
		}
	}
}
