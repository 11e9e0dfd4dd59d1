/*
 * Reads the birth date and sex out of ID card numbers. Each public getter first widens a 15-digit
 * number to the 18-digit layout with changeNewIDCardNumber. It then checks the result with
 * isIDCardNumber and reads characters at fixed offsets. When the check fails, the getter returns
 * an empty string. A null argument throws NullPointerException at the first trim.
 */
package com.norravel.util;

import com.norravel.entity.JobCategory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IDCardNumberUtil {
	/**
	 * 身份证长度NEW_18 OLD_15
	 */
	public static final int IDENTITYCODE_NEW = 18;
	public static final int IDENTITYCODE_OLD = 15;

	/** 用来保存所有地区的编号，包括省、市、区(县) */
	@SuppressWarnings("unused")
	private static JobCategory allAreas = new JobCategory();

	/** 每位加权因子 **/
	public static int[] Wi = new int[17];

	/**
	 * 根据身份证获取出生日期
	 */
	public static String getBirthDay(String IDCard) {
		// Widening first lets one set of offsets serve both lengths, e.g. 110105491231002 becomes
		// 11010519491231002.
		String IDCard1 = changeNewIDCardNumber(IDCard);
		String birthDay = "";
		if (isIDCardNumber(IDCard1)) {
			// Offsets 6-9 hold the year, 10-11 the month and 12-13 the day, so digits 19491231
			// there give "1949-12-31".
			birthDay = new StringBuilder(IDCard1.substring(6, 10)).append("-")
					.append(IDCard1.substring(10, 12)).append("-")
					.append(IDCard1.substring(12, 14)).toString();
		}
		return birthDay;
	}

	/**
	 * 根据身份证ID获得性别标识
	 * 
	 * @return 1男2女 空 未得到
	 */
	public static String getSexID(String IDCard) {
		String IDCard1 = changeNewIDCardNumber(IDCard);
		String sex = "";
		if (isIDCardNumber(IDCard1)) {
			// charAt gives a char, so % 2 tests its character code; digit codes run from 48 for
			// '0', so an odd code means an odd digit, e.g. '3' gives "1".
			if (IDCard1.charAt(16) % 2 == 1) {
				sex = "1";
			} else {
				sex = "2";
			}
		}
		return sex;
	}

	/**
	 * 根据身份证ID获得性别
	 * 
	 * @return 男 女 空
	 */
	public static String getSexStr(String IDCard) {
		String IDCard1 = changeNewIDCardNumber(IDCard);
		String sex = "";
		if (isIDCardNumber(IDCard1)) {
			if (IDCard1.charAt(16) % 2 == 1) {
				sex = "男";
			} else {
				sex = "女";
			}
		}
		return sex;
	}

	/**
	 * IDENTITYCODE_OLD 转为 IDENTITYCODE_NEW
	 */
	private static String changeNewIDCardNumber(String IDCard) {
		IDCard = IDCard.trim();
		// Only a string of exactly 15 characters after trimming is widened; any other length is
		// returned trimmed but unchanged.
		if (IDCard.length() == IDENTITYCODE_OLD) {
			int childrenIndex=6,year=19;
			String Old3IDCard = IDCard.substring(0, childrenIndex);
			String New1IDCard = IDCard.substring(childrenIndex, IDCard.length());
			// Inserts the century 19 after the six-character prefix; the int is concatenated as
			// text.
			IDCard = Old3IDCard + year + New1IDCard;
		}
		return IDCard;
	}

	/**
	 * 检查身份证是否合法
	 * 
	 * @param Str
	 */
	public static boolean isIDCardNumber(String Str) {
		Str = Str.trim();
		// Matches 15 digits, or 17 digits with an optional final digit or x/X, so a bare 17-digit
		// string also passes and offset 16 still exists.
		String regex = "\\d{15}|\\d{17}([\\dxX]{1})?";
		Pattern pt = Pattern.compile(regex);
		Matcher mat = pt.matcher(Str);
		return mat.matches();
	}
}
