/*
 * Wraps one Rhino scope that holds the standard objects and an "activity" global. Every operation
 * enters a Context in interpreted mode and exits it in finally, which keeps enter and exit
 * balanced on the calling thread. evaluate runs a page script and copies every global function
 * into the current activity's functions map. call invokes one of those functions with Java
 * arguments wrapped for JavaScript.
 */
package com.peldelia.emp.client.core.js;

import com.peldelia.emp.client.core.BaseActivity;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 页面脚本引擎（Rhino 解释模式）
 */
public class JavascriptEngine {

	private final ScriptableObject scope;
	private BaseActivity activity;

	public JavascriptEngine() {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
		} finally {
			Context.exit();
		}
	}

	private static Context enter() {
		Context cx = Context.enter();
		// -1 runs scripts in the interpreter without generating bytecode, which Android cannot
		// load.
		cx.setOptimizationLevel(-1);
		return cx;
	}

	/**
	 * Must be called before evaluate, because evaluate writes the functions it finds into this
	 * activity.
	 */
	public void setActivity(BaseActivity activity) {
		this.activity = activity;
		enter();
		try {
			ScriptableObject.putProperty(scope, "activity", Context.javaToJS(activity, scope));
		} finally {
			Context.exit();
		}
	}

	public void evaluate(InputStream in) throws IOException {
		Context cx = enter();
		try {
			cx.evaluateReader(scope, new InputStreamReader(in, "UTF-8"), "page", 1, null);
			// All scope ids are scanned after each evaluation, so functions left from earlier
			// scripts in the same scope are copied to the current activity as well.
			for (Object id : scope.getIds()) {
				Object value = scope.get(id.toString(), scope);
				if (value instanceof Function) {
					activity.functions.put(id.toString(), (Function) value);
				}
			}
		} finally {
			Context.exit();
		}
	}

	public Object call(Function function, Object... args) {
		Context cx = enter();
		try {
			Object[] jsArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], scope);
			}
			// The scope serves as both the lookup scope and "this" for the call.
			return function.call(cx, scope, scope, jsArgs);
		} finally {
			Context.exit();
		}
	}
}
