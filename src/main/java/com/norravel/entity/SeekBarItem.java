/*
 * The no-argument constructor leaves Name null and both ints at 0, while the three-argument
 * constructor sets every field at once.
 */
package com.norravel.entity;

/**
 * 单选滑块的一个选项，Selected 为 1 表示默认选中。
 */
public class SeekBarItem {
	private String Name;
	private int Id;
	private int Selected;

	public SeekBarItem() {
	}

	public SeekBarItem(String name, int id, int selected) {
		Name = name;
		Id = id;
		Selected = selected;
	}

	public String getName() {
		return Name;
	}

	public int getId() {
		return Id;
	}

	public int getSelected() {
		return Selected;
	}
}
