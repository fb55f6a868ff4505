/*
 * Process-wide page state in static fields: a fixed pool of five ActivityModel slots, a stack of
 * opened models, the registered activities, and a queue of prepared JavascriptEngine instances.
 * init must run first, to set the Application and fill the pool.
 */
package com.peldelia.emp.client.sdk;

import android.app.Activity;
import android.app.Application;

import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.core.js.JavascriptEngine;
import com.peldelia.emp.client.manager.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 页面 Activity 池、打开的页面和预备的脚本引擎
 */
public class SDKUtil {

	private static final int POOL_SIZE = 5;
	private static final List<ActivityModel> models = new ArrayList<>();
	private static final Stack<ActivityModel> stack = new Stack<>();
	private static final List<Activity> activities = new ArrayList<>();
	private static final List<JavascriptEngine> contexts = new ArrayList<>();
	private static boolean init = false;

	public static void init(Application app, boolean preload) {
		AppManager.setApp(app);
		models.clear();
		// Each slot names BaseActivity with a tag from page0 to page4. Calling init again clears
		// the list and discards the old slots.
		for (int i = 0; i < POOL_SIZE; i++) {
			models.add(new ActivityModel(false, BaseActivity.class.getName(), "page" + i));
		}
		if (preload) {
			initStartJsContext();
		}
	}

	/**
	 * Returns the first slot not marked used, or null when all five are taken. It does not mark
	 * the slot, so repeated calls return the same slot until the caller uses setUsed.
	 */
	public static ActivityModel getInstance() {
		for (ActivityModel model : models) {
			if (!model.isUsed()) {
				return model;
			}
		}
		return null;
	}

	/**
	 * Returns the live stack rather than a copy; tests clear it through this reference.
	 */
	public static List<ActivityModel> getStack() {
		return stack;
	}

	public static void addModel(ActivityModel model) {
		stack.add(model);
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static List<Activity> getActivities() {
		return activities;
	}

	public static void initStartJsContext() {
		JavascriptEngine engine = new JavascriptEngine();
		synchronized (contexts) {
			contexts.add(engine);
		}
	}

	public static int getContextListSize() {
		synchronized (contexts) {
			return contexts.size();
		}
	}

	public static JavascriptEngine getJsContext() {
		synchronized (contexts) {
			// Hands out prepared engines oldest first, and builds a new one when none is waiting,
			// so callers always receive an engine.
			return contexts.isEmpty() ? new JavascriptEngine() : contexts.remove(0);
		}
	}

	public static void setInit(boolean isInit) {
		init = isInit;
	}
}
