/*
 * Unpacks an app zip into a directory under the install path named by the appId in the zip's
 * config.json. It then puts that config into ConfigManager's map, so the app is known without
 * rescanning the disk. Any I/O or runtime failure is logged and returned as false.
 */
package com.peldelia.emp.client.application.update.installer;

import com.alibaba.fastjson.JSON;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.manager.ConfigManager;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.manager.config.AppConfig;
import com.peldelia.emp.client.uitl.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 安装微应用包（zip：config.json、src/、res/）到安装目录下以 appId 命名的目录
 */
public class AppInstallManager {

	public static boolean installApp(String zipPath, boolean deleteSource) {
		try (ZipFile zip = new ZipFile(zipPath)) {
			// config.json must sit at the zip root; if it is missing, getEntry returns null and
			// the failure is caught below, so the method returns false.
			AppConfig appConfig = JSON.parseObject(FileUtil.readString(zip.getInputStream(zip.getEntry("config.json"))), AppConfig.class);
			File appDir = new File(ResourceManager.getInstAppDir(), appConfig.getAppId());
			for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
				ZipEntry entry = entries.nextElement();
				if (!entry.isDirectory()) {
					// Entry names keep their folders, so "src/index.js" is written to
					// appDir/src/index.js; config.json itself is copied too.
					FileUtil.save(zip.getInputStream(entry), new File(appDir, entry.getName()));
				}
			}
			ConfigManager.getAppConfigs().put(appConfig.getAppId(), appConfig);
		} catch (IOException | RuntimeException e) {
			Log.e("AppInstallManager", "安装失败 " + zipPath + ": " + e);
			return false;
		}
		// Runs after the zip is closed and only on success, so a failed install keeps its source
		// file.
		if (deleteSource) {
			new File(zipPath).delete();
		}
		return true;
	}
}
