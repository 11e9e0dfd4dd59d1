/*
 * Mutable ID-and-title pair with setters for both fields; JobGuides reuses it unchanged.
 */
package com.norravel.entity;

/**
 * 求职攻略的 ID 与标题，如上一篇、下一篇。
 */
public class TitleId {
	private int ID;
	private String Title;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}
}
