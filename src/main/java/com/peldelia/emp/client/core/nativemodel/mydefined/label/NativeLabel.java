/*
 * Text widget: createUi builds a TextView and shows the "value" property; getValue and setValue
 * read and write the TextView text.
 */
package com.peldelia.emp.client.core.nativemodel.mydefined.label;

import android.widget.TextView;

import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.nativemodel.BaseWidgetModel;

/**
 * 文本控件（emp-label）
 */
public class NativeLabel extends BaseWidgetModel {

	private static final long serialVersionUID = 1L;

	public NativeLabel(BaseActivity context) {
		super(context);
		setType("emp-label");
	}

	@Override
	public void createUi() {
		// The TextView must exist before setValue below, which casts the stored View.
		setNativeWidget(new TextView(context));
		setValue(getProperty("value"));
	}

	@Override
	public String getValue() {
		return ((TextView) getNativeWidget()).getText().toString();
	}

	@Override
	public void setValue(String value) {
		((TextView) getNativeWidget()).setText(value);
	}
}
