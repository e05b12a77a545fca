package com.dradetor.mobile.register.common.libary;

import java.util.Calendar;

/**
 * Week parity, weekday and day time of the current moment, as the clinic tables use them.
 */
public class AboutTimeClass {

	/**
	 * True in an odd week of the year, which picks A in "A#B" doctor names.
	 */
	public static boolean isSingleWeek(){
		return Calendar.getInstance().get( Calendar.WEEK_OF_YEAR ) % 2 == 1;
	}

	/**
	 * 1 = Monday .. 7 = Sunday.
	 */
	public static int getNowWeekDay(){
		int day = Calendar.getInstance().get( Calendar.DAY_OF_WEEK );
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * The current day time: 1 morning (before 13:00), 2 afternoon (before 17:00), 3 evening. The
	 * argument is not used.
	 */
	public static int getNowHour( int ignored ){
		int hour = Calendar.getInstance().get( Calendar.HOUR_OF_DAY );
		return hour < 13 ? 1 : ( hour < 17 ? 2 : 3 );
	}
}
