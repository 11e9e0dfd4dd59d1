package com.norravel.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tells whether a text is a real date in a given pattern.
 */
public class JudgeDate {

	public static boolean isDate(String s, String pattern) {
		if (s == null) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			format.parse(s);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
