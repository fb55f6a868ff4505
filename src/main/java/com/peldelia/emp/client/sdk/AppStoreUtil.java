/*
 * Fetches a user's app list from the configured server on a background thread and reports the
 * result on the UI thread. It also lists the locally installed apps from ConfigManager and starts
 * an installed app by id, refusing when no config exists for that id.
 */
package com.peldelia.emp.client.sdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.manager.ConfigManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.net.URLEncoder;
import java.util.TreeMap;

/**
 * 应用商店：用户的应用列表（服务器）、本地已安装的应用、按应用启动
 */
public class AppStoreUtil {

	public static void getUserAppList(final Activity context, final String userId, final AppListCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				String error = null;
				try {
					// Sends a blocking GET on a new thread. The userId is URL-encoded, so a space
					// in it becomes +.
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet("http://"
							+ ConfigManager.getClientConfig().getServerUrl() + "/apps?userId=" + URLEncoder.encode(userId, "UTF-8")));
					// The body is read before the status check, so a non-200 reply still has text
					// but is reported as a failure carrying the status line.
					result = EntityUtils.toString(response.getEntity(), "UTF-8");
					if (response.getStatusLine().getStatusCode() != 200) {
						error = response.getStatusLine().toString();
					}
				} catch (Exception e) {
					error = e.toString();
				}
				final String apps = result;
				final String message = error;
				// Only one of success or failure runs, on the UI thread; success runs only when no
				// error text was recorded.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (message == null) {
							callback.success(apps);
						} else {
							callback.failure(message);
						}
					}
				});
			}
		}.start();
	}

	public static String getLocalAppList(Context context) {
		// Copying the configs into a TreeMap orders them by map key before the values are
		// serialised as a JSON array.
		return JSON.toJSONString(new TreeMap<>(ConfigManager.getAppConfigs()).values());
	}

	public static boolean startApp(Context context, String appInfo, String data) {
		return startAppByAppId(context, JSONObject.parseObject(appInfo).getString("appId"), data);
	}

	public static boolean startAppByAppId(Context context, String appId, String data) {
		// The check short-circuits: an id with no config returns false without calling
		// openMicroApp.
		return isAppInstalled(appId) && PeldeliaSDK.openMicroApp(context, appId, data);
	}

	public static boolean isAppInstalled(String appId) {
		return ConfigManager.getAppConfig(appId) != null;
	}
}
