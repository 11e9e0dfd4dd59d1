/*
 * Wrapper for one footprint response: a contact number and a hotline, a BackResult status, paging
 * data and the list of FootPrintEntity events.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 
 * 类功能说明 : 蚁力足迹处理
 */
public class FootPrintJsonEntity {
	/**
	 * Both numbers are strings, so formatting and leading zeros are kept exactly as received.
	 */
	private String Contract;// 蚁力足迹电话号码
	private String Phone;// 服务热线
	private BackResult BackResult;
	private Page Page;
	private List<FootPrintEntity> Events;

	public String getContract() {
		return Contract;
	}

	public void setContract(String contract) {
		Contract = contract;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public BackResult getBackResult() {
		return BackResult;
	}

	public void setBackResult(BackResult backResult) {
		BackResult = backResult;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		Page = page;
	}

	public List<FootPrintEntity> getEvents() {
		return Events;
	}

	public void setEvents(List<FootPrintEntity> events) {
		Events = events;
	}

}
