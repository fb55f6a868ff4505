/*
 * Static holder for the Application, the current appId and a Handler. adapt recomputes
 * GlobalManager's dp proportion from an app's base size. It leaves the values unchanged when there
 * is no config for that app or either base size is not positive.
 */
package com.peldelia.emp.client.manager;

import android.app.Application;
import android.os.Handler;

import com.peldelia.emp.client.manager.config.AppConfig;
import com.peldelia.emp.client.uitl.Tools;

public class AppManager {

	/**
	 * Must be set before getApp is used, as ClientInitManager and adapt do.
	 */
	private static Application app;
	private static String currentAppId;
	private static Handler handler;

	public static void setApp(Application application) {
		app = application;
	}

	public static Application getApp() {
		return app;
	}

	public static void setCurrentAppId(String appId) {
		currentAppId = appId;
	}

	public static String getCurrentAppId() {
		return currentAppId;
	}

	public static void setHandler(Handler handler) {
		AppManager.handler = handler;
	}

	/**
	 * 按应用配置的基准尺寸重新计算 dp 比例
	 */
	public static void adapt(String appId) {
		AppConfig config = ConfigManager.getAppConfig(appId);
		if (config != null && config.getBaseDpX() > 0 && config.getBaseDpY() > 0) {
			GlobalManager.baseDpX = config.getBaseDpX();
			GlobalManager.baseDpY = config.getBaseDpY();
			// Later calls to BaseWidgetModel.render use this proportion to convert dp to pixels.
			GlobalManager.dpProportion = Tools.calculateDpProportion(app, GlobalManager.baseDpX, GlobalManager.baseDpY);
		}
	}
}
