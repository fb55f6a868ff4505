/*
 * Formats a date with a DateStyle pattern in the China locale, building a new formatter on every
 * call.
 */
package com.peldelia.emp.client.uitl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String DateToString(Date date, DateStyle style) {
		return new SimpleDateFormat(style.getValue(), Locale.CHINA).format(date);
	}
}
