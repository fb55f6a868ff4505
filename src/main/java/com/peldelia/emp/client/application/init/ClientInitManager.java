/*
 * Copies the bundled apps from the assets folder "apps" into the install directory and records
 * that this was done. init writes the "inited" flag and the current versionCode to the
 * "empClientInit" preferences only after the copy succeeds. isInited and isEmpClientNeedReInit
 * read those values back, so callers can decide whether init must run again.
 */
package com.peldelia.emp.client.application.init;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.peldelia.emp.client.manager.AppManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 客户端初始化：把随包的微应用（assets/apps）安装到安装目录
 */
public class ClientInitManager {

	/**
	 * Uses AppManager.getApp(), so AppManager.setApp must have run before any method here is
	 * called.
	 */
	private static SharedPreferences preferences() {
		return AppManager.getApp().getSharedPreferences("empClientInit", Context.MODE_PRIVATE);
	}

	public static boolean isInited() {
		return preferences().getBoolean("inited", false);
	}

	public static void init(Activity activity) {
		try {
			copyAssets(activity.getAssets(), "apps", new File(ResourceManager.getInstAppDir()));
		} catch (IOException e) {
			throw new IllegalStateException("install packaged apps", e);
		}
		// Reached only when the copy did not throw, so a failed copy records nothing and the next
		// start still sees a need to initialise.
		preferences().edit().putBoolean("inited", true).putInt("versionCode", versionCode(activity)).commit();
	}

	public static boolean isEmpClientNeedReInit(Activity activity) {
		// A missing key yields -1, so a device that has never been initialised always compares as
		// needing init unless the current versionCode is itself -1.
		return preferences().getInt("versionCode", -1) != versionCode(activity);
	}

	/**
	 * Falls back to 0 when package info cannot be read, instead of failing.
	 */
	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A path whose listing is empty is treated as a file and copied; otherwise each child is
	 * copied into a same-named child of target, so "apps/a/config.json" lands at
	 * target/a/config.json.
	 */
	private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
		String[] names = assets.list(path);
		if (names == null || names.length == 0) {
			FileUtil.save(assets.open(path), target);
			return;
		}
		for (String name : names) {
			copyAssets(assets, path + "/" + name, new File(target, name));
		}
	}
}
