/*
 * Read-only: three getters and no setters, and both int fields read 0 when unset.
 */
package com.norravel.entity;

/**
 * 分站：Name 为城市名(不带“市”)，AreaID 为该城市在区域字典中的 ID。
 */
public class FenZhan {
	private int ID;
	private String Name;
	private int AreaID;

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public int getAreaID() {
		return AreaID;
	}
}
