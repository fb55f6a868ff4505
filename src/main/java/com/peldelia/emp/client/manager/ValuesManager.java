/*
 * Loads the entry app's res/values.json into a static map from name to text each time initValues
 * runs. ConfigManager must already hold the client config, because the entry app id comes from it.
 */
package com.peldelia.emp.client.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.peldelia.emp.client.uitl.FileUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 入口应用 res/values.json 中的文字（名称 -> 文字）
 */
public class ValuesManager {

	public static Map<String, String> values = new HashMap<>();

	public static void initValues(Context context) {
		String path = ResourceManager.getResourcePathFromRes(ConfigManager.getClientConfig().getEntryAppId(), "values.json");
		if (FileUtil.isFileExist(path)) {
			try {
				// If the file is absent or cannot be parsed, the previous map stays in place; it
				// starts empty. The context argument is not used.
				values = JSON.parseObject(FileUtil.readString(path), new TypeReference<HashMap<String, String>>() {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
