/*
 * Items serves Type 1 and RangeSlide serves Type 2. The getters return the stored list and object
 * themselves rather than copies, so changes to them change this question.
 */
package com.norravel.entity;

import java.util.List;

/**
 * 职位匹配测试的题目：Type 1 为单选滑块(Items)，2 为范围滑块(RangeSlide)；Sex 0 表示不限性别。
 */
public class Questions {
	private int Id;
	private String Title;
	private int Type;
	private int Sex;
	private List<SeekBarItem> Items;
	private RangeSlide RangeSlide;

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public int getType() {
		return Type;
	}

	public int getSex() {
		return Sex;
	}

	public List<SeekBarItem> getItems() {
		return Items;
	}

	public RangeSlide getRangeSlide() {
		return RangeSlide;
	}
}
