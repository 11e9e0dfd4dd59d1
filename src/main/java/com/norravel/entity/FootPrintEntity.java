/*
 * Read-only footprint event; EventTime stays unparsed text, and an unset Type reads 0, which
 * matches none of the listed kinds.
 */
package com.norravel.entity;

/**
 * 蚁力足迹中的一条记录，Type：1 入职，2 报名，4 面试。
 */
public class FootPrintEntity {
	private String Title;
	private String Description;
	private String EventTime;
	private int Type;

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getEventTime() {
		return EventTime;
	}

	public int getType() {
		return Type;
	}
}
