/*
 * Holds fixed millisecond lengths for time units and one shared date-time pattern, with helpers
 * that turn dates into strings and back, word the gap between two dates as relative text, and
 * check whether a string parses as a date. getEnd, getStart and isValidPath all go through
 * stringToDate, so they read a null or empty string as the current moment.
 */
package org.symerex.burocrat.client.utils;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

public class TimeUtil {
	
	/**
	 * Fifty-two weeks of milliseconds (52 × 604800000), that is 364 days, while month below is a
	 * flat 30 days.
	 */
	public static final long year = 31449600000l;
	public static final long month = 2592000000l;
	public static final long week = 604800000l;
	public static final long day = 86400000l;
	public static final long hour = 3600000l;
	public static final long minute = 60000l;
	
	public static final DateTimeFormat noTimeFormat = DateTimeFormat.getFormat("yyyy.MM.dd");
	public static final DateTimeFormat format = DateTimeFormat.getFormat("yyyy.MM.dd HH:mm:ss");
	
	public static String dateToString(Date date) {
		if (date == null) return null;
		return format.format(date);
	}
	
	/**
	 * Null or empty input yields the current time, not null; any other text must match the
	 * yyyy.MM.dd HH:mm:ss pattern, or the GWT parser throws IllegalArgumentException.
	 */
	public static Date stringToDate(String value) {
		if (value == null || value.isEmpty()) return new Date();
		return format.parse(value);
	}
	
	/**
	 * Both dates must be non-null. Units are tried from largest to smallest with strict
	 * comparisons, so exactly one day (86400000 ms) falls through to hours and reads "24 hours
	 * ago". Ninety minutes gives 5400000 / 3600000 = 1 and reads "1 hour ago", because integer
	 * division truncates. Equal times give "Time Unavailable".
	 */
	public static String getDifference(Date past, Date current) {
		long diff = current.getTime() - past.getTime();
		if (diff > 0) {
			if (diff > year) {
				if (diff / year == 1) 
					return "1 year ago";
				else
					return diff / year + " years ago";
			} else if (diff > month) {
				if (diff / month == 1)
					return "1 month ago";
				else
					return diff / month + " months ago";
			} else if (diff > week) {
				if (diff / week == 1)
					return "1 week ago";
				else
					return diff / week + " weeks ago";
			} else if (diff > day) {
				if (diff / day == 1)
					return "1 day ago";
				else
					return diff / day + " days ago";
			} else if (diff > hour) {
				if (diff / hour == 1)
					return "1 hour ago";
				else
					return diff / hour + " hours ago";
			} else if (diff > minute) {
				if (diff / minute == 1)
					return "1 minute ago";
				else
					return diff / minute + " minutes ago";
			} else 
				return "a few seconds ago";
		} else if (diff < 0) {
			// Future dates mirror the past branch by negating diff before dividing, e.g. diff =
			// -172800001 is not below -week but is below -day, and 172800001 / 86400000 = 2 gives
			// "in 2 days".
			if (diff < -year) {
				if (-1 * diff / year == 1)
					return "in 1 year";
				else
					return "in " + -1 * diff / year + " years";
			} else if (diff < -month) {
				if (-1 * diff / month == 1)
					return "in 1 month";
				else
					return "in " + -1 * diff / month + " months";
			} else if (diff < -week) {
				if (-1 * diff / week == 1)
					return "in 1 week";
				else
					return "in " + -1 * diff / week + " weeks";
			} else if (diff < -day) {
				if (-1 * diff / day == 1)
					return "in 1 day";
				else
					return "in " + -1 * diff / day + " days";
			} else if (diff < -hour) {
				if (-1 * diff / hour == 1)
					return "in 1 hour";
				else
					return "in " + -1 * diff / hour + " hours";
			} else if (diff < -minute) {
				if (-1 * diff / minute == 1)
					return "in 1 minute";
				else
					return "in " + -1 * diff / minute + " minutes";
			} else
				return "in a few seconds";
		} else
			return "Time Unavailable";
	}
	
	public static Date getEnd(long duration, String start) {
		Date date = stringToDate(start);
		long offset = 0;
		if (date != null) return new Date(date.getTime() + offset);
		return null;
	}
	
	public static Date getStart(long duration, String end) {
		Date date = stringToDate(end);
		long offset = 0;
		if (date != null) return new Date(date.getTime() - offset);
		return null;
	}
	
	/**
	 * Null returns false before any parsing, and unparsable text returns false through the caught
	 * IllegalArgumentException; an empty string parses as the current time and returns true.
	 */
	public static boolean isValidPath(String path) {
		try {
			if (path != null && stringToDate(path) != null) return true;
			else return false;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	
}
