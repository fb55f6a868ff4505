/*
 * Sends debug text to the engine Log under the tag Log4j.
 */
package com.peldelia.emp.client.uitl;

import com.peldelia.emp.client.debug.Log;

public class Log4j {

	public static void debug(String message) {
		Log.d("Log4j", message);
	}
}
