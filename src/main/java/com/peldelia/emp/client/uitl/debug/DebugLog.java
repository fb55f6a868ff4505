/*
 * Logs the given tag plus the current epoch milliseconds under the tag "DebugLog".
 */
package com.peldelia.emp.client.uitl.debug;

import com.peldelia.emp.client.debug.Log;

public class DebugLog {

	public static void timestamp(String tag) {
		Log.d("DebugLog", tag + " " + System.currentTimeMillis());
	}
}
