/*
 * Activity that runs one page script. When started with a "jsUrl" extra, onCreate inflates the
 * page layout, points the script engine at this activity, and evaluates the script, which fills
 * functions with the script's global functions. It then calls the script's onLoad. Scripts build
 * the UI through addUIModel, which registers each widget by id in objects. gotoPage pushes an
 * ActivityModel onto SDKUtil's stack, and onDestroy pops the matching entry. Without a jsUrl, only
 * Activity.onCreate runs.
 */
package com.peldelia.emp.client.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.peldelia.emp.client.core.activitys.ActivityModel;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.js.JavascriptEngine;
import com.peldelia.emp.client.core.nativemodel.BaseWidgetModel;
import com.peldelia.emp.client.core.nativemodel.interf.IModel;
import com.peldelia.emp.client.core.nativemodel.interf.INativeUIModel;
import com.peldelia.emp.client.core.nativemodel.mydefined.label.NativeLabel;
import com.peldelia.emp.client.core.nativemodel.mydefined.listview.NativeListView;
import com.peldelia.emp.client.sdk.SDKUtil;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.ResourceUtil;

import org.mozilla.javascript.Function;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面 Activity：加载页面脚本并把页面的事件交给脚本中的函数
 */
public class BaseActivity extends Activity {

	public boolean isRecreate = false;
	public LinearLayout ll_main;
	/**
	 * Filled by JavascriptEngine.evaluate with each global function of the script, keyed by name;
	 * EventManager.callBack looks events up here.
	 */
	public Map<String, Function> functions;
	/**
	 * Widgets by id in creation order; creating another widget with the same id replaces the
	 * earlier entry.
	 */
	public Map<String, IModel> objects;
	/**
	 * Raw "jsonData" extra; paramIsObject decides whether onLoad receives it parsed as a
	 * JSONObject or as this string.
	 */
	public String params;
	public boolean paramIsObject;
	public Handler refreshHand = new Handler(Looper.getMainLooper());
	private JavascriptEngine javascriptEngine;
	/**
	 * Maps a JSON "type" to its widget class; every class listed here needs a public constructor
	 * taking BaseActivity, since it is created by reflection.
	 */
	private static final Map<String, Class<? extends BaseWidgetModel>> WIDGETS = new HashMap<>();

	static {
		WIDGETS.put("emp-listView", NativeListView.class);
		WIDGETS.put("emp-label", NativeLabel.class);
	}

	/**
	 * Lets a subclass run only Activity.onCreate, skipping the page setup in this class's
	 * onCreate.
	 */
	protected void doSuperCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String jsUrl = getIntent().getStringExtra("jsUrl");
		if (jsUrl != null) {
			setContentView(ResourceUtil.getLayoutId(this, "pm_activity_main"));
			ll_main = (LinearLayout) findViewById(ResourceUtil.getId(this, "ll_main"));
			functions = new HashMap<>();
			objects = new LinkedHashMap<>();
			// The order matters: the engine must point at this activity before evaluate stores
			// functions into it, and onLoad can only be found after the script has run.
			initJsContext();
			loadPage(jsUrl);
			fireOnLoadEvent();
			SDKUtil.addActivity(this);
		}
	}

	public void initJsContext() {
		javascriptEngine = SDKUtil.getJsContext();
		// Rebinds the engine's "activity" global and its target for newly found functions to this
		// page.
		javascriptEngine.setActivity(this);
	}

	public JavascriptEngine getJavascriptEngine() {
		return javascriptEngine;
	}

	public void loadPage(String jsUrl) {
		params = getIntent().getStringExtra("jsonData");
		paramIsObject = getIntent().getBooleanExtra("paramIsObject", false);
		try (InputStream jsfile = FileUtil.getFileInputStream(jsUrl)) {
			getJavascriptEngine().evaluate(jsfile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireOnLoadEvent() {
		// For example, jsonData '{"a":1}' with paramIsObject true passes a JSONObject; otherwise
		// the string, or null, is passed unchanged.
		EventManager.callBack(this, "onLoad", paramIsObject && params != null ? JSONObject.parseObject(params) : params);
	}

	/**
	 * 按 type 创建控件并以 id 登记，不渲染
	 */
	public INativeUIModel createUIModel(JSONObject js) {
		BaseWidgetModel model;
		try {
			// An unknown type makes WIDGETS.get return null, and the resulting exception is
			// rethrown as IllegalArgumentException naming the type.
			model = WIDGETS.get(js.getString("type")).getConstructor(BaseActivity.class).newInstance(this);
		} catch (Exception e) {
			throw new IllegalArgumentException("unknown widget " + js.getString("type"), e);
		}
		// Properties must be set before createUi, because subclasses read them there; NativeLabel
		// reads "value".
		model.setProperties(js);
		model.createUi();
		objects.put(model.getModelId(), model);
		return model;
	}

	public IModel getObjectByKey(String key) {
		return objects.get(key);
	}

	public INativeUIModel addUIModel(String json) {
		// OrderedField keeps the JSON key order of the widget definition.
		INativeUIModel model = createUIModel(JSONObject.parseObject(json, Feature.OrderedField));
		model.render();
		// render runs first so the view carries its layout params when it is added.
		ll_main.addView(model.getNativeWidget());
		return model;
	}

	public void gotoPage(String url, String jsonParam) {
		ActivityModel model = SDKUtil.getInstance();
		// With no model from SDKUtil, navigation is skipped without notice.
		if (model != null) {
			Intent intent = new Intent();
			intent.setClassName(getPackageName(), model.getClassName());
			intent.putExtra("jsonData", jsonParam);
			intent.putExtra("jsUrl", url);
			intent.putExtra("model", model.getClassName());
			model.setUsed(true);
			model.setPageUrl(url);
			// The stack entry records the url so that onDestroy of the started page can find and
			// release it.
			SDKUtil.getStack().add(model);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKUtil.getActivities().remove(this);
		List<ActivityModel> stack = SDKUtil.getStack();
		String jsUrl = getIntent().getStringExtra("jsUrl");
		// Scans from the top so that the most recent entry for this url is the one released, and
		// stops after the first match.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (jsUrl != null && jsUrl.equals(stack.get(i).getPageUrl())) {
				stack.remove(i).setUsed(false);
				break;
			}
		}
	}
}
