/*
 * Computes a screen scale factor and tests strings for null or empty.
 */
package com.peldelia.emp.client.uitl;

import android.content.Context;
import android.util.DisplayMetrics;

public class Tools {

	/**
	 * 屏幕的 dp 尺寸与基准尺寸之比（取宽、高中较小的一个）
	 */
	public static float calculateDpProportion(Context context, int baseDpX, int baseDpY) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses the short side as width and the long side as height, so rotation does not change
		// the result. For example, 1080x1920 px at density 3 gives 360x640 dp, and with a 360x640
		// base the proportion is 1.
		float widthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
		float heightDp = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
		return Math.min(widthDp / baseDpX, heightDp / baseDpY);
	}

	public static boolean isStrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
