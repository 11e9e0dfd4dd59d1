/*
 * Checks the short display forms of a yyyy-MM-dd HH:mm:ss date. Today shows the time only, an
 * earlier day this year shows month and day, and earlier years show a two-digit year. Null, empty
 * or unparsable input shows an empty string.
 */
package com.norravel.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {
	private static String at(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	@Test
	public void showsTimeTodayDateThisYearAndYearBefore() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 5);
		assertEquals("00:05", DateUtil.changeDate(at(today)));

		Calendar thisYear = (Calendar) today.clone();
		// Day 1, unless today is day 1, so the date differs from today but stays in the same year;
		// the clone keeps 00:05.
		thisYear.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
		assertEquals(new SimpleDateFormat("MM-dd 00:05").format(thisYear.getTime()), DateUtil.changeDate(at(thisYear)));
		assertEquals(new SimpleDateFormat("MM-dd").format(thisYear.getTime()), DateUtil.changeDateToDay(at(thisYear)));

		Calendar lastYear = (Calendar) today.clone();
		lastYear.add(Calendar.YEAR, -1);
		String expected = new SimpleDateFormat("yy-MM-dd").format(lastYear.getTime());
		assertEquals(expected, DateUtil.changeDate(at(lastYear)));
		assertEquals(expected, DateUtil.changeDateToDay(at(lastYear)));
	}

	@Test
	public void emptyDateShowsNothing() {
		assertEquals("", DateUtil.changeDate(null));
		assertEquals("", DateUtil.changeDate(""));
		assertEquals("", DateUtil.changeDateToDay(null));
		// Slashes do not fit the expected pattern, so nothing is shown.
		assertEquals("", DateUtil.changeDate("2015/01/01"));
	}
}
