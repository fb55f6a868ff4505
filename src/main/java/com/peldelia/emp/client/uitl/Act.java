/*
 * Names the screen-density bucket and closes every activity registered with SDKUtil.
 */
package com.peldelia.emp.client.uitl;

import android.app.Activity;

import com.peldelia.emp.client.sdk.SDKUtil;

import java.util.ArrayList;

public class Act {

	public static String getScreenDPI(Activity activity) {
		// densityDpi is bucketed by upper bounds: 160 gives mdpi, 200 gives hdpi, and anything
		// above 480 gives xxxhdpi.
		int dpi = activity.getResources().getDisplayMetrics().densityDpi;
		if (dpi <= 120) {
			return "ldpi";
		} else if (dpi <= 160) {
			return "mdpi";
		} else if (dpi <= 240) {
			return "hdpi";
		} else if (dpi <= 320) {
			return "xhdpi";
		} else if (dpi <= 480) {
			return "xxhdpi";
		}
		return "xxxhdpi";
	}

	/**
	 * 关闭引擎打开的所有页面
	 */
	public static void exit(Activity activity) {
		// Iterates over a copy, so the registered list can change while pages finish without
		// breaking the loop. The argument is not used.
		for (Activity page : new ArrayList<>(SDKUtil.getActivities())) {
			page.finish();
		}
	}
}
