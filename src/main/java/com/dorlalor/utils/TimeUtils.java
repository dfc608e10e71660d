/*
 * Converts between epoch milliseconds, Date and pattern strings, and computes time spans. Every
 * conversion goes through dateToString or stringToDate, which build a new SimpleDateFormat on each
 * call using the default locale and time zone. The long/string helpers chain these two, so a
 * pattern that fails to parse raises ParseException from every caller. dateDiff, getTwoDay and
 * getTwoMinute turn the differences into minutes, calendar days or whole hours.
 */
package com.dorlalor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 毫秒时间、Date与格式化字符串之间的转换，以及时间差
 */
public class TimeUtils {

	private static final long MINUTE = 60 * 1000L;
	/**
	 * Equals 86,400,000 ms.
	 */
	private static final long DAY = 24 * 60 * MINUTE;

	/**
	 * 今天之后dayOffset天(负数为之前)的当前时刻，按pattern格式化
	 */
	public static String getSelectDay(int dayOffset, String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so adding 1 to the 31st of a 31-day month
		// gives the 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
		return dateToString(calendar.getTime(), pattern);
	}

	public static String longToString(long millis, String pattern) throws ParseException {
		return dateToString(new Date(millis), pattern);
	}

	/**
	 * 只保留pattern所含的精度，例如"yyyy-MM-dd HH:mm"去掉秒
	 */
	public static Date longToDate(long millis, String pattern) throws ParseException {
		// With "yyyy-MM-dd HH:mm", a time of 10:15:42.500 is formatted to 10:15 and parsed back as
		// 10:15:00.000.
		return stringToDate(longToString(millis, pattern), pattern);
	}

	public static Date stringToDate(String text, String pattern) throws ParseException {
		// parse reads from the start of text and throws ParseException only when that start does
		// not match the pattern; trailing text is ignored.
		return new SimpleDateFormat(pattern).parse(text);
	}

	public static long stringToLong(String text, String pattern) throws ParseException {
		return stringToDate(text, pattern).getTime();
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 从start到end剩余的"天a小时a分"，例如"1a5a30"；end已过时各部分为0或负数
	 */
	public static String dateDiff(String start, String end, String pattern) throws ParseException {
		// The division truncates toward zero, so seconds are dropped: 1 day, 5 h, 30 min and 59 s
		// is 1770 minutes, which gives 1770/1440=1, 330/60=5 and 1770%60=30.
		long minutes = (stringToLong(end, pattern) - stringToLong(start, pattern)) / MINUTE;
		return minutes / (24 * 60) + "a" + minutes % (24 * 60) / 60 + "a" + minutes % 60;
	}

	/**
	 * create到now相隔的天数，按日历日计，同一天为0
	 */
	public static long getTwoDay(Date create, Date now) {
		// Both ends are cut to local midnight first, so 23:59 to 00:01 the next day counts as 1.
		// Rounding absorbs days of 23 or 25 hours around a daylight-saving change.
		return Math.round((startOfDay(now) - startOfDay(create)) / (double) DAY);
	}

	/**
	 * create到now相隔的整小时数（关注/粉丝列表显示"N小时前"）
	 */
	public static long getTwoMinute(Date create, Date now) {
		// Integer division floors positive spans: 119 minutes gives 1.
		return (now.getTime() - create.getTime()) / (60 * MINUTE);
	}

	/**
	 * 毫秒时间的日期，如"2016-05-20"
	 */
	public static String ToTimeString(long millis) {
		return dateToString(new Date(millis), "yyyy-MM-dd");
	}

	/**
	 * Midnight is in the default time zone, the same zone the formatting methods use.
	 */
	private static long startOfDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
