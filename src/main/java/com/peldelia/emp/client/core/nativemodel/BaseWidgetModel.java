/*
 * Base for native widgets: it holds the widget's JSON properties, its type string and the View the
 * subclass builds. BaseActivity calls these in order: constructor, setProperties, createUi (where
 * the subclass calls setNativeWidget), then render. render sizes the View from the "width" and
 * "height" values, given in dp. getFinalProperty falls back to the nested "style" object when the
 * top-level key is missing.
 */
package com.peldelia.emp.client.core.nativemodel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.nativemodel.interf.INativeUIModel;
import com.peldelia.emp.client.manager.GlobalManager;
import com.peldelia.emp.client.uitl.Tools;

import java.io.Serializable;

/**
 * 原生控件模型：控件的属性（JSON）、类型和对应的 View
 */
public abstract class BaseWidgetModel implements INativeUIModel, Serializable {

	protected BaseActivity context;
	/**
	 * Starts empty so property lookups return null, rather than failing, before setProperties is
	 * called.
	 */
	private JSONObject properties = new JSONObject();
	private String type;
	private View nativeWidget;
	private ViewGroup.LayoutParams layoutParams;

	public BaseWidgetModel(BaseActivity context) {
		this.context = context;
	}

	public abstract void createUi();

	public abstract String getValue();

	public abstract void setValue(String value);

	public void setProperties(JSONObject properties) {
		this.properties = properties;
	}

	public String getProperty(String key) {
		return properties.getString(key);
	}

	/**
	 * 属性，没有时取 style 中的同名属性
	 */
	public String getFinalProperty(String key) {
		String value = getProperty(key);
		JSONObject style = properties.getJSONObject("style");
		// For {"width":"50","style":{"width":"100"}}, the result is "50"; without the top-level
		// key it is "100"; with neither it is null.
		return value == null && style != null ? style.getString(key) : value;
	}

	public String getModelId() {
		return getProperty("id");
	}

	@Override
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getNativeWidget() {
		return nativeWidget;
	}

	public void setNativeWidget(View nativeWidget) {
		this.nativeWidget = nativeWidget;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		layoutParams = params;
	}

	@Override
	public void render() {
		// Defaults to full width and wrapped height; a params object set earlier is changed in
		// place.
		ViewGroup.LayoutParams params = layoutParams != null ? layoutParams
				: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		String width = getFinalProperty("width");
		String height = getFinalProperty("height");
		if (!Tools.isStrEmpty(width)) {
			params.width = toPx(width);
		}
		if (!Tools.isStrEmpty(height)) {
			params.height = toPx(height);
		}
		// Needs the View from createUi; calling render earlier fails on a null View.
		getNativeWidget().setLayoutParams(params);
	}

	private int toPx(String dp) {
		// "100" with dpProportion 1.2 and density 2.0 gives round(240.0) = 240 px; text that is
		// not a number throws NumberFormatException.
		return Math.round(Float.parseFloat(dp) * GlobalManager.dpProportion * context.getResources().getDisplayMetrics().density);
	}
}
