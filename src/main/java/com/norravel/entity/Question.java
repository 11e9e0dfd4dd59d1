/*
 * Read-only question-and-answer pair, reused unchanged by QAs.
 */
package com.norravel.entity;

/**
 * 一条问答：Q 为问题，A 为答案。
 */
public class Question {
	private String Q;
	private String A;

	public String getQ() {
		return Q;
	}

	public String getA() {
		return A;
	}
}
