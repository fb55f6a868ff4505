/*
 * Writes to the Android log and sends the same line to DebugServices with a level prefix, for
 * example "E/Tag: msg".
 */
package com.peldelia.emp.client.debug;

public class Log {

	public static boolean isError() {
		return true;
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
		DebugServices.send("E/" + tag + ": " + msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
		DebugServices.send("D/" + tag + ": " + msg);
	}
}
