/*
 * Read-only slider settings stored as floats, so steps such as 0.5 are possible; each getter
 * returns its field unchanged.
 */
package com.norravel.entity;

/**
 * 范围滑块的取值：从 MinValue 到 MaxValue，每格 Step，Selected 为当前值。
 */
public class RangeSlide {
	private float MinValue;
	private float MaxValue;
	private float Step;
	private float Selected;

	public float getMinValue() {
		return MinValue;
	}

	public float getMaxValue() {
		return MaxValue;
	}

	public float getStep() {
		return Step;
	}

	public float getSelected() {
		return Selected;
	}
}
