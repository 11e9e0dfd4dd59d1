/*
 * Adds Score, Rank and FankCount to the Result and Msg inherited from BackResult; each of the
 * three reads 0 when unset.
 */
package com.norravel.entity;

/**
 * 职位匹配测试结果：得分、排名与参与人数，Result/Msg 继承自 BackResult。
 */
public class Score extends BackResult {
	private int Score;
	private int Rank;
	private int FankCount;

	public int getScore() {
		return Score;
	}

	public int getRank() {
		return Rank;
	}

	public int getFankCount() {
		return FankCount;
	}
}
