package com.android.volley.custom;

import java.util.Date;

/**
 * One stored cookie: its name, value and expiry date, as CookieUtil keeps them.
 */
public class CookieEntity {
	private String key;
	private String value;
	private Date expiredate;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public Date getExpiredate() {
		return expiredate;
	}
	public void setExpiredate(Date expiredate) {
		this.expiredate = expiredate;
	}
}
