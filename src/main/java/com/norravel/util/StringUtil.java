package com.norravel.util;

import com.norravel.ants_second.VolleyTestActivity;

import java.util.regex.Pattern;

/**
 * 字符串的校验、加密和格式化
 */
public class StringUtil {
	/** 请求返回后再关闭加载框的延时（毫秒） */
	public static final int DELAY_MILLIS = 500;

	/** 去掉所有空格、制表符和换行 */
	public static String replaceBlank(String str) {
		return Pattern.compile("\\s").matcher(str).replaceAll("");
	}

	/** 以 1 开头的 11 位手机号 */
	public static boolean isMobileNumber(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	/** 6-20 个字母、数字 */
	public static boolean isPassword(String password) {
		return password.matches("[A-Za-z0-9]{6,20}");
	}

	/** 32 位小写的 MD5，用 VolleyTestActivity 里已有的算法 */
	public static String Md5(String str) {
		return VolleyTestActivity.md5s(str);
	}

	/** 用服务器公钥加密 */
	public static String RSA(String str) {
		return new RSAEncryption().RSA(str);
	}

	/** 滑块的取值，保留一位小数，如 "25.0" */
	public static String getFloat(float value) {
		return String.valueOf(Math.round(value * 10) / 10f);
	}

	/** 服务器时间（yyyy-MM-dd HH:mm:ss）所在的日期，用来比较两条记录是否同一天 */
	public static String presData(String time) {
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/** 服务器时间显示为日期：今年的为 MM-dd，往年的为 yy-MM-dd */
	public static String presData1(String time) {
		return DateUtil.changeDateToDay(time);
	}

	/** 去掉地址前面的省、市，如 "江苏省苏州市工业园区" 得 "工业园区" */
	public static String city(String address) {
		int i = address.indexOf("市");
		return i >= 0 && i < address.length() - 1 ? address.substring(i + 1) : address;
	}
}
