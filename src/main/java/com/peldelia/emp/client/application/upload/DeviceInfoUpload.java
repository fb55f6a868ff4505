/*
 * Gathers the device model, brand, OS release, screen size in pixels, DPI_CODE and the app
 * versionName, then posts them as JSON to the server's /device path. The "isUpload" flag in
 * "uploadDeviceInfo" is written only when the reply is HTTP 200, so any other outcome leaves it
 * unset.
 */
package com.peldelia.emp.client.application.upload;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.Constants;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.uitl.NetUtil;

/**
 * 把设备信息上传到引擎的服务器，服务器接受后才记下已上传
 */
public class DeviceInfoUpload {

	public static void uploadInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// true keeps keys in insertion order in the posted JSON.
		JSONObject info = new JSONObject(true);
		info.put("model", Build.MODEL);
		info.put("brand", Build.BRAND);
		info.put("osVersion", Build.VERSION.RELEASE);
		info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		info.put("dpi", Constants.DPI_CODE);
		try {
			info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			String url = "http://" + ConfigManager.getClientConfig().getServerUrl() + "/device";
			if (NetUtil.post(url, info.toJSONString()) == 200) {
				context.getSharedPreferences("uploadDeviceInfo", Context.MODE_PRIVATE).edit().putBoolean("isUpload", true).commit();
			}
		} catch (Exception e) {
			Log.e("DeviceInfoUpload", "设备信息上传失败: " + e);
		}
	}
}
