/*
 * Turns server timestamps in yyyy-MM-dd HH:mm:ss form into short display strings that show less of
 * the date the closer it is to now. Null, empty or unparsable input gives an empty string.
 */
package com.norravel.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	public static String changeDate(String strdate) {
		if (strdate ==null || strdate.equals("")) {
			return "";
		}else {
			System.out.println("DateUtil``"+strdate);
		DateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date olddate =null;
		try {
			olddate =d1.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Date a = new Date(); 
		Date b = new Date(a.getYear(),1,1);
		String d3;
		// Date.getYear counts from 1900, but only the comparison matters here: anything from an
		// earlier calendar year shows as yy-MM-dd.
		if(olddate.getYear()<new Date().getYear()){
			d3= new SimpleDateFormat("yy-MM-dd").format(olddate);
		}else {
			// Only month and day of month are compared. A match counts as today and shows as
			// HH:mm; otherwise the result is MM-dd HH:mm.
			if(olddate.getMonth() == new Date().getMonth()&&olddate.getDate() == new Date().getDate()){
			d3=new SimpleDateFormat("HH:mm").format(olddate);
			}else {
				d3=new SimpleDateFormat("MM-dd HH:mm").format(olddate);
			}
		}
		
		return d3;
		}
	}
	public static String changeDateToDay(String strdate) {
		if (strdate ==null || strdate.equals("")) {
			return "";
		}
		DateFormat d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		Date olddate =null;
		try {
			olddate =d1.parse(strdate);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Date a = new Date(); 
		Date b = new Date(a.getYear(),1,1);
		String d3;
		// Same rule without the time: earlier years give yy-MM-dd and the current year gives
		// MM-dd.
		if(olddate.getYear()<new Date().getYear()){
			d3= new SimpleDateFormat("yy-MM-dd").format(olddate);
		}else {
			d3= new SimpleDateFormat("MM-dd").format(olddate);
		}
		return d3;
	}
}
