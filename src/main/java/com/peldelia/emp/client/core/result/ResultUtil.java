/*
 * Builds an ordered JSON object {status: "success", result} around a result string.
 */
package com.peldelia.emp.client.core.result;

import com.alibaba.fastjson.JSONObject;

public class ResultUtil {

	public static JSONObject getSuccessResult(String result) {
		JSONObject json = new JSONObject(true);
		json.put("status", "success");
		json.put("result", result);
		return json;
	}
}
