/*
 * Appends new entities to a list in place, skipping any whose cursor ID is already present. Both
 * methods use getCursorID as the key and keep the first item seen for each ID. They differ only in
 * the map type: a HashMap in addToSource and a SparseArray in addToSource2. Null items in either
 * list are ignored.
 */
package com.norravel.util;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.norravel.entity.Entity;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public  abstract class ListRemoveDuplicate {
	/**
	 * 将数据拼接到当前数据集中并去除重复的数据
	 * @param source	结果集合
	 * @param newData	待拼接的数据
	 * @deprecated
	 */
	@Deprecated
	public static <T extends Entity> void addToSource(List<T> source, List<T> newData) {
		// The first pass indexes what source already holds, so matching IDs in newData are
		// dropped.
		HashMap<Integer, T> maps = new HashMap<Integer, T>();
		for (T item : source) {
			if (null != item) {
				if (!maps.containsKey(item.getCursorID())) {
					maps.put(item.getCursorID(), item);
				}
			}
		}

		for (T dataRow : newData) {
			if (null != dataRow) {
				// New items also go into the map, so duplicates inside newData are dropped too:
				// source IDs {1,2} plus newData {2,3,3} leave source as {1,2,3}.
				if (!maps.containsKey(dataRow.getCursorID())) {
					maps.put(dataRow.getCursorID(), dataRow);
					source.add(dataRow);
				}
			}
		}
	}
	
	public static <T extends Entity> void addToSource2(List<T> source, List<T> newData) {
		// SparseArray.get returns null for an absent key, so the null checks below act as a
		// contains test.
		SparseArray<T> maps = new SparseArray<T>();
		for (T item : source) {
			if (null != item) {
				if (null==maps.get(item.getCursorID())) {
					maps.put(item.getCursorID(), item);
				}
			}
		}
		
		for (T dataRow : newData) {
			if (null != dataRow) {
				if (null==maps.get(dataRow.getCursorID())) {
					maps.put(dataRow.getCursorID(), dataRow);
					source.add(dataRow);
				}
			}
		}
	}
}
