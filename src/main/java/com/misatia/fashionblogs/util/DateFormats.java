/*
 * Formats and parses timestamps in a fixed UTC pattern, and formats calendars for display in their
 * own time zone.
 */
package com.misatia.fashionblogs.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * format and parse store timestamps in UTC with milliseconds, so any Date, up to
 * Date(Long.MAX_VALUE), reads back unchanged.
 */
public class DateFormats {

	private static SimpleDateFormat storeFormat() {
		// A new formatter per call means no SimpleDateFormat, which keeps mutable state, is shared
		// between threads. Date(0) formats as 1970-01-01T00:00:00.000+0000.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf;
	}

	public static String format(Date date) {
		return storeFormat().format(date);
	}

	// An unreadable timestamp reads as now.
	public static Date parse(String text) {
		try {
			return storeFormat().parse(text);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static String formatDate(Calendar calendar) {
		return format("yyyy/MM/dd", calendar);
	}

	public static String formatTime(Calendar calendar) {
		return format("yyyy/MM/dd HH:mm", calendar);
	}

	private static String format(String pattern, Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		// The calendar's own zone is used, so the display shows its local wall-clock time, not
		// UTC.
		sdf.setTimeZone(calendar.getTimeZone());
		return sdf.format(calendar.getTime());
	}
}
