/*
 * Maps a date string to a zodiac sign through two tables indexed by month.
 */
package com.dorlalor.utils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 由生日算星座
 */
public class ConstellationUtil {

	/** 1月到12月里各自开始的星座，及其开始的日子 */
	private static final String[] NAMES = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static final int[] START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * birthday为"yyyy-MM-dd"
	 */
	public static String calculateConstellation(String birthday) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtils.stringToDate(birthday, "yyyy-MM-dd"));
		int month = calendar.get(Calendar.MONTH);
		// A day before the month's start day belongs to the previous sign, and January's index -1
		// wraps to 11. Example: 1990-01-10 gives month 0, and 10 < 20 gives index -1, so
		// NAMES[11].
		int index = calendar.get(Calendar.DAY_OF_MONTH) >= START_DAYS[month] ? month : month - 1;
		return NAMES[(index + 12) % 12];
	}
}
