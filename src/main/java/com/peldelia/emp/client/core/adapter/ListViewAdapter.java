/*
 * Builds each list row from one JSON item. A row holds an optional section-letter header, then one
 * widget per template tag, with the widget value taken from item[tag]. A row is built anew on
 * every getView call, and each cell is made through BaseActivity.createUIModel, so it is also
 * registered in the activity's objects. Tags listed in onClickTags call the page function named
 * listId plus "onClickTag".
 */
package com.peldelia.emp.client.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.nativemodel.BaseWidgetModel;
import com.peldelia.emp.client.core.nativemodel.mydefined.listview.NativeListView;

import java.util.Map;

/**
 * 列表的行：模板中每个 tag 一个控件，取行数据中该 tag 的值
 */
public class ListViewAdapter extends BaseAdapter {

	private final BaseActivity context;
	private final JSONArray items;
	private final JSONObject templates;
	private final String listId;
	/**
	 * Only the keys are used: a tag that is present makes its cell clickable.
	 */
	private final Map<String, String> onClickTags;
	private final NativeListView listView;

	public ListViewAdapter(BaseActivity context, JSONArray items, JSONObject templates, String listId,
			Map<String, String> onClickTags, NativeListView listView) {
		this.context = context;
		this.items = items;
		this.templates = templates;
		this.listId = listId;
		this.onClickTags = onClickTags;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		final JSONObject item = items.getJSONObject(position);
		String letter = item.getString("_sortLetter");
		// The header appears only on the first row of each letter; if getFirstPositionLetter maps
		// "B" to "3", row 3 shows a "B" header and later B rows do not.
		if (listView.getEnableSideBar() && String.valueOf(position).equals(listView.getFirstPositionLetter().get(letter))) {
			TextView header = new TextView(context);
			header.setText(letter);
			row.addView(header);
		}
		for (final String tag : templates.keySet()) {
			// The template is cloned so that setting the per-row id leaves the shared template
			// unchanged.
			JSONObject cell = (JSONObject) templates.getJSONObject(tag).clone();
			// Tag "name" at position 2 gets id "name2"; building the same row again replaces the
			// earlier object under that id.
			cell.put("id", tag + position);
			BaseWidgetModel model = (BaseWidgetModel) context.createUIModel(cell);
			model.render();
			// A tag missing from the item sets a null value.
			model.setValue(item.getString(tag));
			if (onClickTags.containsKey(tag)) {
				model.getNativeWidget().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With listId "list1", this calls page function "list1onClickTag" with the
						// position, the tag and the row's JSON item.
						EventManager.callBack(context, listId + "onClickTag", position, tag, item);
					}
				});
			}
			row.addView(model.getNativeWidget());
		}
		return row;
	}
}
