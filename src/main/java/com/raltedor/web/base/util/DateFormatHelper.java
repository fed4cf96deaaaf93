/*
 * Holds three shared date patterns: F1 to the second, F2 to the minute, F3 date only. Each is a
 * SimpleDateFormat subclass whose format and parse overrides are synchronized, so threads take
 * turns on one instance instead of corrupting its internal calendar.
 */
package com.raltedor.web.base.util;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatHelper {

	public static final DateFormat F1 = new SharedDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static final DateFormat F2 = new SharedDateFormat("yyyy-MM-dd HH:mm");
	
	public static final DateFormat F3 = new SharedDateFormat("yyyy-MM-dd");
	
	/**
	 * a SimpleDateFormat that request threads may share: it formats or parses one date at a time
	 */
	private static class SharedDateFormat extends SimpleDateFormat {
		
		public SharedDateFormat(String pattern) {
			super(pattern);
		}
		
		/**
		 * DateFormat.format(Date) and parse(String) call these three-argument methods, so the lock
		 * also covers the short forms.
		 */
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
		
		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	}
	
}
