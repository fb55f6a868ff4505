/*
 * Process-wide mutable settings held in static fields: scale factors for dp and sp sizes, the base
 * screen size in dp, and debug flags that other classes read and set.
 */
package com.peldelia.emp.client.manager;

import com.peldelia.emp.client.uitl.FileUtil;

public class ResourceManager {

	public static String getInstAppDir() {
		return AppManager.getApp().getFilesDir().getAbsolutePath() + "/apps/";
	}

	public static String getResourcePathFromSrc(String appId, String page) {
		return getInstAppDir() + appId + "/src/" + page;
	}

	public static String getResourcePathFromSrc(String page) {
		return getResourcePathFromSrc(AppManager.getCurrentAppId(), page);
	}

	public static String getResourcePathFromRes(String appId, String name) {
		return getInstAppDir() + appId + "/res/" + name;
	}

	public static String getResourcePathFromRes(String name) {
		return getResourcePathFromRes(AppManager.getCurrentAppId(), name);
	}

	/**
	 * Swaps a trailing .html for .js, so page.html becomes page.js; any other name passes through
	 * unchanged.
	 */
	public static String convertHtmlFileName(String fileName) {
		return fileName.endsWith(".html") ? fileName.substring(0, fileName.length() - 5) + ".js" : fileName;
	}

	/**
	 * Rewrites an installed path to the same relative path under the packaged assets, which lets
	 * readers fall back to the bundled copy when no installed file exists.
	 */
	public static String convertToAssetPath(String path) {
		return path.replace(getInstAppDir(), FileUtil.ASSET + "apps/");
	}
}
