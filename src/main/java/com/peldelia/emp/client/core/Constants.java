/*
 * Holds DPI_CODE, a shared static string that DeviceInfoUpload sends as "dpi"; it stays null until
 * assigned.
 */
package com.peldelia.emp.client.core;

public class Constants {

	public static String DPI_CODE;
}
