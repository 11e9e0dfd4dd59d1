/*
 * Read-only contact holder with eight string fields and one plain getter each, returning null when
 * unset. CompanyService and PartnerService reuse it unchanged, so a field added here appears in
 * all three.
 */
package com.norravel.entity;

/**
 * 客服联系方式：Phone 为显示的号码，Phone1 为拨打的号码。
 */
public class CustomService {
	private String Phone;
	private String Phone1;
	private String Email;
	private String QQ;
	private String Wap;
	private String Weixin;
	private String Weibo;
	private String Fax;

	public String getPhone() {
		return Phone;
	}

	public String getPhone1() {
		return Phone1;
	}

	public String getEmail() {
		return Email;
	}

	public String getQQ() {
		return QQ;
	}

	public String getWap() {
		return Wap;
	}

	public String getWeixin() {
		return Weixin;
	}

	public String getWeibo() {
		return Weibo;
	}

	public String getFax() {
		return Fax;
	}
}
