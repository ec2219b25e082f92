/*
 * Formats Joda times as 12-hour clock strings and counts the whole minutes between now and an
 * arrival.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import android.content.Context;
import android.content.res.Resources;

import com.ralvalin.trimetgo.trimet_go.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TimeFormatter {
	
	/**
	 * Adds the day name only when the weekday differs from today's. Joda numbers days from 1 for
	 * Monday to 7 for Sunday, so days_of_week must start with Monday. A time exactly one week
	 * ahead shows no day.
	 */
	public static String formatTimeWithDay(DateTime time, Context context){
		StringBuilder sb = new StringBuilder();
		
		Resources res = context.getResources();
		String days[] = res.getStringArray(R.array.days_of_week);
		
		if(time.getDayOfWeek() != DateTime.now().getDayOfWeek())
			sb.append(days[time.getDayOfWeek() - 1]).append(", ");
		
		sb.append(time.toString(DateTimeFormat.forPattern("h:mm aa")));
		
		return sb.toString();
	}
		
	
	/**
	 * Takes the absolute difference, so past times also give positive minutes, and it truncates:
	 * 119 seconds gives 1.
	 */
	public static long minutesUntil(DateTime arrivalTime){
		DateTime now = new DateTime();
		long diffInMillis = Math.abs(arrivalTime.getMillis() - now.getMillis());
		return (diffInMillis / 1000) / 60;
	}
	
	public static String formatTime(DateTime time){
		return time.toString(DateTimeFormat.forPattern("h:mm aa"));
	}
	


}
