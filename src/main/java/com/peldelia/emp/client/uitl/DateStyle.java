/*
 * Named SimpleDateFormat patterns; the one shown uses Chinese year, month and day markers.
 */
package com.peldelia.emp.client.uitl;

public enum DateStyle {

	YYYY_MM_DD_HH_MM_CN("yyyy年MM月dd日 HH:mm");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
