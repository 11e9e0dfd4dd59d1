package com.norravel.entity;

/**
 * 职位匹配测试的一个答案：题目 Id 与所选值，以 Answers 数组提交。
 */
public class Answer {
	private int Id;
	private String Selected;

	public void setId(int id) {
		Id = id;
	}

	public void setSelected(String selected) {
		Selected = selected;
	}
}
