/*
 * Keeps mutable static settings shared process-wide: two proportions starting at 1, base values
 * 360 and 640, and three debug flags, all off.
 */
package com.peldelia.emp.client.manager;

public class GlobalManager {

	public static float dpProportion = 1;
	public static float spProportion = 1;
	public static int baseDpX = 360;
	public static int baseDpY = 640;
	public static boolean isDebugMode = false;
	public static boolean isJSDebugEnable = false;
	public static boolean isConnectJSDebugServer = false;
}
