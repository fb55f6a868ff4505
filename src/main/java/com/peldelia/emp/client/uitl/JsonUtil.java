/*
 * Wrappers over fastjson. toJSON casts its result, so an object that converts to an array or a
 * scalar throws ClassCastException.
 */
package com.peldelia.emp.client.uitl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

	public static String getString(JSONObject json, String key) {
		return json.getString(key);
	}

	public static JSONObject toJSON(Object object) {
		return (JSONObject) JSON.toJSON(object);
	}
}
