/*
 * Runs HospitalServices end to end under Robolectric by writing the pages each command fetches
 * into a temporary folder, serving them through ClinicServer, sending integer flags through
 * CommonFunction and checking the flags and parcelled lists of the bundles broadcast back. setUp
 * must start the server and redirect AsyncTask work before start() creates the service. Queued
 * fetches run only when fetch() drains the executor. host.run follows every send and fetch, so
 * replies land in the list before the assertions read it.
 */
package com.dradetor.mobile.register.common.libary.gynServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import clinicserver.ClinicServer;

import com.dradetor.mobile.hospital.register.gyn.Host;
import com.dradetor.mobile.register.common.libary.AboutTimeClass;
import com.dradetor.mobile.register.common.libary.CommandPool;
import com.dradetor.mobile.register.common.libary.CommonFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The service's commands and the parsers' rules: drives the real HospitalServices by broadcasts as screens do, over
 * the stand-in server and a data folder written here. The fetchers' background work waits on a
 * PausedExecutorService until fetch(), so "before" and "after" are fixed points.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalServicesTest {
	/**
	 * Each name except PICTURE is a data-folder file, named host + path + query as
	 * ClinicServer.answer builds it; PICTURE is the prefix the expected picture URLs carry.
	 */
	private static final String TABLE = "app.example/common/aboutClinicTable?clinicID=0000&password=&method=show";
	private static final String NUMBERS = "register.example/testproject/showHistory";
	private static final String NEWS = "www.clinic.example/news.asp";
	private static final String CLASSROOM = "app.example/testproject/showGYNClassroom";
	private static final String BABY = "www.clinic.example/baby.asp?page=";
	private static final String PICTURE = "http://www.clinic.example/p/";

	/**
	 * A new folder per test, so a page a test does not write is answered 404.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every broadcast with the callActivity action, in arrival order; a test's list starts with
	 * 100, the reply after start().
	 */
	private final List<Bundle> replies = new ArrayList<>();
	private ClinicServer server;
	private PausedExecutorService background;
	private Host host;
	private CommonFunction cf;

	@Before
	public void setUp(){
		// Started before the service, because ClinicServer sets the JVM proxy and default TLS
		// factory that the fetches go through.
		server = ClinicServer.start( data.getRoot() );
		background = new PausedExecutorService();
		// AsyncTask work is queued on background and runs only at runAll, so replies are not
		// broadcast until fetch().
		ShadowPausedAsyncTask.overrideExecutor( background );
		ContextCompat.registerReceiver( app, new BroadcastReceiver() {
			@Override
			public void onReceive( Context context, Intent intent ){
				replies.add( intent.getExtras() );
			}
		}, new IntentFilter( CommandPool.callActivity ), ContextCompat.RECEIVER_NOT_EXPORTED );
		host = new Host();
	}

	@After
	public void tearDown(){
		// shutdownNow drops fetches a test left queued, and stop clears the proxy properties so
		// the next test gets a fresh server.
		background.shutdownNow();
		server.stop();
	}

	private void start(){
		cf = new CommonFunction( "HospitalServicesTest", app, false, 0, 100, false );
		host.run( 100 );
		assertNotNull( host.service() );
	}

	private void send( int flag ){
		cf.sendMessageToService( flag );
		host.run( 100 );
	}

	private void fetch(){
		background.runAll();
		host.run( 100 );
	}

	private List<Integer> flags(){
		List<Integer> flags = new ArrayList<>();
		for ( Bundle reply : replies ){
			flags.add( reply.getInt( "Intent.Flag" ) );
		}
		return flags;
	}

	/** The last reply with this flag, after crossing a Parcel as it does between processes. */
	private Bundle reply( int flag ){
		// Scans from the end so the latest matching reply wins, e.g. the second 10103 in the baby
		// test; readBundle uses the service's class loader so its Parcelable items can be rebuilt.
		for ( int i = replies.size() - 1; i >= 0; i-- ){
			if ( replies.get( i ).getInt( "Intent.Flag" ) == flag ){
				Parcel parcel = Parcel.obtain();
				replies.get( i ).writeToParcel( parcel, 0 );
				parcel.setDataPosition( 0 );
				Bundle crossed = parcel.readBundle( HospitalServices.class.getClassLoader() );
				parcel.recycle();
				return crossed;
			}
		}
		throw new AssertionError( "no reply " + flag + " in " + flags() );
	}

	/** Each item of the list as the fields it parcels, by types: i int, s string, l string list. */
	private static List<String> items( Bundle bundle, String key, String types ){
		List<String> items = new ArrayList<>();
		for ( Parcelable item : bundle.<Parcelable>getParcelableArrayList( key ) ){
			Parcel parcel = Parcel.obtain();
			item.writeToParcel( parcel, 0 );
			parcel.setDataPosition( 0 );
			StringBuilder sb = new StringBuilder();
			for ( char type : types.toCharArray() ){
				sb.append( type == 'i' ? (Object) parcel.readInt() : type == 's' ? parcel.readString() : parcel.createStringArrayList() ).append( ';' );
			}
			parcel.recycle();
			items.add( sb.toString() );
		}
		return items;
	}

	@Test
	public void fetchesTableThenNumbersAndAnswersReadiness() throws Exception {
		// A header line, then one row; its second column, 5, is the number checked at the end.
		Host.write( data.getRoot(), NUMBERS, "head\n1000000,5,-,-,-,-,-,-\n" );
		start();
		send( 1003 );
		fetch(); // the table is missing; the numbers are fetched after it all the same
		send( 1003 );
		send( 1004 );
		Host.write( data.getRoot(), TABLE, "0;1;醫師甲;醫師甲;醫師甲\n" );
		fetch(); // the fetch 1004 asked for, then the numbers again, now with a list
		send( 1004 );
		assertEquals( Arrays.asList( 100, 10032, 10031, 10042, 4002, 10041 ), flags() );
		assertEquals( "5", items( reply( 4002 ), CommandPool.newRegisterList, "iiiiiis" ).get( 0 ).split( ";" )[ 1 ] );
	}

	@Test
	public void malformedTableLineStillFetchesTheNumbers() throws Exception {
		// The second row's first field "x" is not a number; the numbers reply must still come.
		Host.write( data.getRoot(), TABLE, "0;1;醫師甲;醫師甲;醫師甲\nx;1;醫師乙;醫師乙;醫師乙\n" );
		Host.write( data.getRoot(), NUMBERS, "head\n1000000,5,-,-,-,-,-,-\n" );
		start();
		fetch(); // the table, then the numbers it asks for when done, before the service's first tick
		assertEquals( "5", items( reply( 4002 ), CommandPool.newRegisterList, "iiiiiis" ).get( 0 ).split( ";" )[ 1 ] );
	}

	@Test
	public void htmlEntitiesOfEveryWidthConvert(){
		// The last entity is above U+FFFF, so it must become a surrogate pair rather than one
		// char.
		assertEquals( "A中😀", CommonFunction.htmlUnicodeToJavaUnicode( "&#65;&#20013;&#128512;" ) );
	}

	@Test
	public void clinicHourList4001FollowsTheTableRules() throws Exception {
		// Rows are room;weekday;three day-time names; "1;2;醫師甲" with too few fields and
		// "0;3;a;b;c;d" with too many give no items, and an empty or unknown name gives a null
		// doctor id.
		Host.write( data.getRoot(), TABLE, "0;1;醫師甲(代);醫師乙#醫師丙;無名\n3;0;醫師丁;;醫師戊\n1;2;醫師甲\n0;3;a;b;c;d\n" );
		start();
		fetch();
		send( 4001 );
		// dept;weekday;day time;name;room;doctor id - "A#B" takes A in a single week, weekday 0 is 7
		String ab = AboutTimeClass.isSingleWeek() ? "0;1;1;醫師乙;0;d12;" : "1;1;1;醫師丙;0;d4;";
		assertEquals( Arrays.asList( "0;1;0;醫師甲(代);0;d1;", ab, "0;1;2;無名;0;null;", "1;7;0;醫師丁;3;d7;",
				"1;7;1;;3;null;", "1;7;2;醫師戊;3;d11;" ), items( reply( 4001 ), "new Clinic Hour list", "iiisis" ) );
	}

	@Test
	public void registerList4002FollowsTheNumberRules() throws Exception {
		// % 7 maps weekday 7 to 0, the table's weekday for that day, so room 5 lists 醫師丁 only
		// today.
		int today = AboutTimeClass.getNowWeekDay() % 7;
		StringBuilder table = new StringBuilder();
		for ( int w = 0; w < 7; w++ ){
			String doctor = w == today ? "醫師丁" : "醫師戊";
			table.append( String.format( "0;%d;醫師甲;醫師乙;醫師丙\n5;%d;%s;%s;%s\n6;%d;無名;無名;無名\n", w, w, doctor, doctor, doctor, w ) );
		}
		Host.write( data.getRoot(), TABLE, table.toString() );
		// Columns after the first are rooms 1 to 7: 5 for room 1, 12 for room 6 and 7 for room 7
		// give items, while "-", "0", " " and "" give none.
		Host.write( data.getRoot(), NUMBERS, "head\n2000034,5,-,0, ,,12,7\n" );
		start();
		fetch();
		send( 4002 );
		// time;number;room;dept;status;title;doctor id - room 1 by day time, room 6 by weekday, room 7 unknown
		List<String> items = items( reply( 4002 ), CommandPool.newRegisterList, "iiiiiis" );
		// The day time comes from the reply itself; 1, 2 or 3 picks the first, second or third
		// room-1 expectation.
		String time = items.get( 0 ).split( ";" )[ 0 ];
		String room1 = new String[] { "0;1;0;d1;", "0;1;1;d12;", "1;1;1;d4;" }[ Integer.parseInt( time ) - 1 ];
		assertEquals( Arrays.asList( time + ";5;1;" + room1, time + ";12;6;1;2;1;d7;", time + ";7;7;1;3;1;d99;" ), items );
	}

	@Test
	public void newsAndClassroomBundlesCarryTheParsedPages() throws Exception {
		// Expected parse: each li inside the ul gives h3, date span and div text, with <br> as a
		// newline, inner tags and CRLF dropped; the li after </ul> is ignored.
		Host.write( data.getRoot(), NEWS, "<h1>最新消息</h1><ul>\n<li><h3>門診</h3><span style=\"font-style: italic\">2025/01/02</span>"
				+ "<div style=\"text-align: right\">上午<br>看診<b>照常</b>\r\n請早</div></li>\n"
				+ "<li><h3>疫苗</h3><span style=\"font-style: italic\">2025/01/03</span><div style=\"text-align: right\">接種</div></li>\n</ul><li>頁尾</li>" );
		// Classroom lines come back whole, header included.
		Host.write( data.getRoot(), CLASSROOM, "a,b,c,d,e,f,g,h\n1,2,3,4,5,6,7,8\n" );
		start();
		send( 1008 );
		send( 1009 );
		fetch();
		assertEquals( Arrays.asList( "門診\n2025/01/02\n上午\n看診照常請早", "疫苗\n2025/01/03\n接種" ),
				reply( 10083 ).getStringArrayList( "new News list" ) );
		assertEquals( Arrays.asList( "a,b,c,d,e,f,g,h", "1,2,3,4,5,6,7,8" ), reply( 10093 ).getStringArrayList( "new classroom list" ) );
	}

	@Test
	public void babyBundlesCarryPagesNamesDatesAndThreePictures() throws Exception {
		// The space inside "林 小安" is removed, the img src is skipped, only the first three hrefs
		// are kept, and page links 3 and 2 give a total of 3.
		Host.write( data.getRoot(), BABY + 1, "<ul><li><span style=\" \">林 小安</span>\n<span>2025/03/02</span><a href=\"p/1.jpg\"><img src=\"p/s.jpg\"></a>"
				+ "<a href=\"p/2.jpg\"></a><a href=\"p/3.jpg\"></a><a href=\"p/4.jpg\"></a></li>\n"
				+ "<li><span style=\" \">王小樂</span><span>2025/02/26</span></li></ul>\n<a href=\"baby.asp?page=3\">3</a><a href=\"baby.asp?page=2\">2</a>" );
		Host.write( data.getRoot(), BABY + 2, "<ul><li><span style=\" \">陳小晴</span><span>2025/02/20</span><a href=\"p/5.jpg\"></a></li></ul>" );
		start();
		send( 1010 );
		fetch();
		Bundle first = reply( 10103 );
		assertEquals( "1 of 3", first.getInt( "baby picture index" ) + " of " + first.getInt( "Total page of baby picture" ) );
		assertEquals( Arrays.asList( "林小安;2025/03/02;[" + PICTURE + "1.jpg, " + PICTURE + "2.jpg, " + PICTURE + "3.jpg];", "王小樂;2025/02/26;[];" ),
				items( first, "new baby picture list", "ssl" ) );
		// 10101 with an index asks for that page, so it is sent as a Bundle rather than a bare
		// flag.
		Bundle next = new Bundle();
		next.putInt( "Intent.Flag", 10101 );
		next.putInt( "baby picture index", 2 );
		cf.sendMessageToService( next );
		host.run( 100 );
		fetch();
		Bundle second = reply( 10103 );
		assertEquals( "2 of 3", second.getInt( "baby picture index" ) + " of " + second.getInt( "Total page of baby picture" ) );
		assertEquals( Arrays.asList( "陳小晴;2025/02/20;[" + PICTURE + "5.jpg];" ), items( second, "new baby picture list", "ssl" ) );
	}

	@Test
	public void missingAndMalformedPagesGiveFailFlags() throws Exception {
		// With no files, 1008, 1009 and 1010 each answer their 21 fail flag; after pages are
		// written that do not match the parsers, news and baby answer their 22 flag.
		start();
		send( 1008 );
		send( 1009 );
		send( 1010 );
		fetch();
		Host.write( data.getRoot(), NEWS, "<h1>消息</h1><ul><li>x</li></ul>" );
		Host.write( data.getRoot(), BABY + 1, "<a href=\"baby.asp?page=next\">" );
		send( 1008 );
		send( 1010 );
		fetch();
		assertEquals( Arrays.asList( 100, 100821, 100921, 101021, 100822, 101022 ), flags() );
	}

	@Test
	public void idleStopsAfterTenSecondsUnlessKeptAliveAndAnswersAdsAndEcho(){
		start();
		send( 9901 );
		send( 9902 );
		send( 1001 );
		host.run( 5000 );
		send( 1002 );
		host.run( 8000 );
		assertNotNull( host.service() );
		send( 1001 );
		host.run( 9000 );
		assertNotNull( host.service() );
		host.run( 1000 );
		assertNull( host.service() );
		assertEquals( Arrays.asList( 100, 99012, 9902, 1902 ), flags() );
	}
}
