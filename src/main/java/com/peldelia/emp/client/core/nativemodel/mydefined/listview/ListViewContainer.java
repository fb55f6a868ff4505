/*
 * Vertical layout that inflates "pm_pull_to_refresh_listview" into itself; addHead inserts a view
 * at index 0, above everything inflated.
 */
package com.peldelia.emp.client.core.nativemodel.mydefined.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.peldelia.emp.client.uitl.ResourceUtil;

/**
 * 列表控件的容器：头部控件在上，下拉刷新列表在下
 */
public class ListViewContainer extends LinearLayout {

	public ListViewContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pm_pull_to_refresh_listview"), this);
	}

	public void addHead(View view) {
		addView(view, 0);
	}
}
