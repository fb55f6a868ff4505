/*
 * Orders JSON items by their "_sortLetter" strings, with "#" after every other letter.
 */
package com.peldelia.emp.client.core.slider;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * 按首字母排序，# 排在最后
 */
public class PinyinComparator implements Comparator<JSONObject> {

	@Override
	public int compare(JSONObject o1, JSONObject o2) {
		String l1 = o1.getString("_sortLetter");
		String l2 = o2.getString("_sortLetter");
		// Equal letters, including two "#", compare as 0, so a stable sort keeps their original
		// order.
		if (l1.equals(l2)) {
			return 0;
		}
		return "#".equals(l1) ? 1 : "#".equals(l2) ? -1 : l1.compareTo(l2);
	}
}
