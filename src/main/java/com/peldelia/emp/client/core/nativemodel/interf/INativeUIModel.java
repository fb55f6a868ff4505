/*
 * Native widget model that accepts layout params, sizes itself in render, and exposes its View for
 * adding to a layout.
 */
package com.peldelia.emp.client.core.nativemodel.interf;

import android.view.View;
import android.view.ViewGroup;

public interface INativeUIModel extends IModel {

	void setLayoutParams(ViewGroup.LayoutParams params);

	void render();

	View getNativeWidget();
}
