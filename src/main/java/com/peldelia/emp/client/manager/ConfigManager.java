/*
 * Loads client.json from the assets into a static field and every installed app's config.json into
 * a map keyed by appId. getAppConfigs runs init on first use while clientConfig is still null.
 * AppInstallManager adds entries to the same map, and removeAppConfig drops them.
 */
package com.peldelia.emp.client.manager;

import com.alibaba.fastjson.JSON;
import com.peldelia.emp.client.manager.config.AppConfig;
import com.peldelia.emp.client.manager.config.ClientConfig;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.Tools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ConfigManager {

	private static ClientConfig clientConfig;
	private static HashMap<String, AppConfig> appConfigs;

	/**
	 * 读取客户端配置和每个已安装应用的 config.json
	 */
	public static void init() {
		try {
			// A missing or unreadable client.json is fatal and stops init.
			clientConfig = JSON.parseObject(FileUtil.readString(FileUtil.ASSET + "client.json"), ClientConfig.class);
		} catch (IOException e) {
			throw new IllegalStateException("client.json", e);
		}
		// Debug mode is on only for the exact text "true".
		GlobalManager.isDebugMode = "true".equals(clientConfig.getDebugMode());
		GlobalManager.isJSDebugEnable = !Tools.isStrEmpty(clientConfig.getDebugServerUrl());
		HashMap<String, AppConfig> configs = new HashMap<>();
		// listFiles returns null when the install directory does not exist, which leaves the map
		// empty.
		File[] dirs = new File(ResourceManager.getInstAppDir()).listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				// A folder without a readable config.json is skipped; when two folders give the
				// same appId, the one listed later wins.
				AppConfig config = readAppConfig(new File(dir, "config.json").getPath());
				if (config != null) {
					configs.put(config.getAppId(), config);
				}
			}
		}
		// The new map is assigned only after it is complete, replacing any earlier map together
		// with entries added to it.
		appConfigs = configs;
	}

	private static AppConfig readAppConfig(String path) {
		try {
			return JSON.parseObject(FileUtil.readString(path), AppConfig.class);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Does not trigger init, so it returns null until init or getAppConfigs has run.
	 */
	public static ClientConfig getClientConfig() {
		return clientConfig;
	}

	public static HashMap<String, AppConfig> getAppConfigs() {
		if (clientConfig == null) {
			init();
		}
		return appConfigs;
	}

	public static AppConfig getAppConfig(String appId) {
		return getAppConfigs().get(appId);
	}

	public static void removeAppConfig(String appId) {
		getAppConfigs().remove(appId);
	}
}
