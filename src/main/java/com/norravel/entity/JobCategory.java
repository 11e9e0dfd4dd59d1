/*
 * Id and ParentID are held as strings, while Child is an int with a getter and no setter. Salary
 * reuses this class unchanged for option dictionaries.
 */
package com.norravel.entity;

/**
 * 职位类别或区域字典项：ParentID 为上级 Id，Child 为下级个数。
 */
public class JobCategory {
	private String Id;
	private String Name;
	private String ParentID;
	private int Child;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public int getChild() {
		return Child;
	}
}
