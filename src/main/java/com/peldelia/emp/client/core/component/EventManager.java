/*
 * Calls a named function of the page script through the activity's script engine; the arguments
 * are wrapped for JavaScript by JavascriptEngine.call.
 */
package com.peldelia.emp.client.core.component;

import com.peldelia.emp.client.core.BaseActivity;

import org.mozilla.javascript.Function;

public class EventManager {

	/**
	 * 调用页面脚本中的函数，页面没有该函数时不做任何事
	 */
	public static void callBack(BaseActivity context, String name, Object... args) {
		Function function = context.functions.get(name);
		if (function != null) {
			context.getJavascriptEngine().call(function, args);
		}
	}
}
