/*
 * Wraps a pull-to-refresh Android ListView as a UI model configured from string properties: render
 * reads each property, fills a JSON item array and a parsed template, and binds both to a
 * ListViewAdapter. Row clicks, long clicks, scroll state changes and finished pulls are sent to
 * EventManager as callbacks named by the model id plus an event suffix. The adapter gets the
 * single items array, so setItems, appendItems and updateItem change it in place and reLoad
 * redraws. With the side bar on, items are sorted by initial letter and each letter's first index
 * is kept for setSelection. createUi must run before render, because render and most setters use
 * the views it looks up.
 */
package com.peldelia.emp.client.core.nativemodel.mydefined.listview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.adapter.ListViewAdapter;
import com.peldelia.emp.client.core.component.EventManager;
import com.peldelia.emp.client.core.nativemodel.BaseWidgetModel;
import com.peldelia.emp.client.core.nativemodel.interf.IModel;
import com.peldelia.emp.client.core.nativemodel.interf.INativeUIModel;
import com.peldelia.emp.client.core.pulltorefresh.library.PullToRefreshBase;
import com.peldelia.emp.client.core.pulltorefresh.library.PullToRefreshBase.Mode;
import com.peldelia.emp.client.core.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.peldelia.emp.client.core.pulltorefresh.library.PullToRefreshListView;
import com.peldelia.emp.client.core.result.ResultUtil;
import com.peldelia.emp.client.core.slider.CharacterParser;
import com.peldelia.emp.client.core.slider.PinyinComparator;
import com.peldelia.emp.client.debug.Log;
import com.peldelia.emp.client.manager.ResourceManager;
import com.peldelia.emp.client.uitl.DateStyle;
import com.peldelia.emp.client.uitl.DateUtil;
import com.peldelia.emp.client.uitl.FileUtil;
import com.peldelia.emp.client.uitl.ImageUtil;
import com.peldelia.emp.client.uitl.JsonUtil;
import com.peldelia.emp.client.uitl.ResourceUtil;
import com.peldelia.emp.client.uitl.Tools;
import com.peldelia.emp.client.uitl.debug.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeListView extends BaseWidgetModel {

	private static final long serialVersionUID = 2486164157786101883L;
	/**
	 * The adapter is handed this same instance, so every setter mutates it with clear/add/addAll
	 * instead of assigning a new array.
	 */
	private JSONArray items = new JSONArray();
	/**
	 * Stays null until a non-empty "template" property arrives; render builds an adapter only when
	 * it is set.
	 */
	private JSONObject templates = null;
	/**
	 * Added to every click position; no method here assigns it, so it stays 0.
	 */
	private int rowIndexOffset = 0;

	/**
	 * Stays null if construction throws, and that null is still passed to setNativeWidget.
	 */
	private ListViewContainer container = null;

	ListViewAdapter adapter = null;
	ListView nativeView = null;
	PullToRefreshListView mPullRefreshListView = null;

	private boolean enablePullDown = false;
	private boolean enablePullUp = false;
	private boolean enableSideBar = false;

	private boolean isDividerVisible = false;
	private String dividerColor = "#000000";

	/**
	 * Maps a sort letter to the index, stored as a string, of its first item in the sorted items.
	 */
	private HashMap<String, String> firstPositionLetter = new HashMap<String, String>();

	/**
	 * Used as a set: keys are tag names from the "onClickTags" JSON array and every value is
	 * empty.
	 */
	private Map<String, String> onClickTags = new HashMap<String, String>();

	public NativeListView(BaseActivity context) {
		super(context);

		try {
			// A failure here is printed and swallowed, leaving container null.
			container = new ListViewContainer(context);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		setNativeWidget(container);
		setType("emp-listView");

	}

	@SuppressLint("NewApi")
	@Override
	public void createUi() {
		// Pulling stays disabled until render applies refreshType and the pull flags.
		mPullRefreshListView = (PullToRefreshListView) container
				.findViewById(ResourceUtil.getId(context, "pull_refresh_list"));
		mPullRefreshListView.setMode(Mode.DISABLED);
		try {

			nativeView = mPullRefreshListView.getRefreshableView();

			nativeView.setCacheColorHint(android.R.color.transparent);
			String pressBg = getFinalProperty("itemBackgroundPress");
			// The pressed-state selector comes from the "itemBackgroundPress" property.
			nativeView.setSelector(ImageUtil.getDrawableByState(context, null, pressBg, null, 10, 10, 10, 10));

		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void render() {
		super.render();
		setScrollBarStyle(getFinalProperty("scrollBarStyle"));
		// setSideBar must come before setItems, which checks enableSideBar to decide whether to
		// sort the rows.
		setSideBar(getProperty("enableSideBar"));
		setItems(getProperty("items"));
		setTemplate(getProperty("template"));
		// Visibility goes first, so a visible divider uses the stored colour and setDividerColor
		// can repaint it; height comes last because both calls reset it to 1.
		setDividerVisible(getProperty("dividerVisible"));
		setDividerColor(getProperty("dividerColor"));
		setDividerHeight(getProperty("dividerHeight"));
		setOnClickTags(getProperty("onClickTags"));

		// The pull flags come after refreshType so that they can widen the mode it set.
		setRefreshType(getProperty("refreshType"));
		setHeaderSetting(getProperty("headerSetting"));
		setBottomSetting(getProperty("bottomSetting"));
		setEnablePullDown(getProperty("enablePullDown"));
		setEnablePullUp(getProperty("enablePullUp"));

		nativeView.setCacheColorHint(Color.TRANSPARENT);

		if (templates == null) {
			new RuntimeException("listView template为null");
		}

		// If setTemplate already built an adapter, this replaces it with a new one over the same
		// items array.
		if (templates != null) {
			adapter = new ListViewAdapter(context, items, templates, getModelId(), onClickTags,this);
			nativeView.setAdapter(adapter);
		}

		// Runs after setItems so the side-bar letter map already exists.
		setSelection(getProperty("selection"));

		nativeView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int rowindex, long id) {
				// The list's leading row takes index 0, so rowindex 2 gives position 1 with a zero
				// offset; rows past the end of items, such as footers, fail the size check and
				// send nothing.
				int position = rowindex - 1 + rowIndexOffset;
				if (items.size() > position) {
					EventManager.callBack(context, getModelId() + "onItemClick", position, "LISTVIEWROW", items
							.get(position));
				}
			}
		});

		nativeView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int rowindex, long id) {
				int position = rowindex - 1 + rowIndexOffset;
				if (items.size() > position) {
					EventManager.callBack(context, getModelId() + "onItemLongClick", position, "LISTVIEWROW", items
							.get(position));
					// Returning true consumes the long press; rows outside items return false.
					return true;
				}

				return false;
			}
		});

		nativeView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("scroll", "--------scroll");
				// Fires on each change of scroll state, not for every scrolled pixel; onScroll
				// below does nothing.
				EventManager.callBack(context, getModelId() + "onScroll", "");

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

		});

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label is the current time in the chosen date style, shown on the refresh
				// header.
				String label = "最后更新: " + DateUtil.DateToString(new Date(), DateStyle.YYYY_MM_DD_HH_MM_CN);

				// 更新下拉刷新的文字
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				new GetDataTask().execute();
			}

		});

	}

	/**
	 * Waits about a second off the UI thread, then on the UI thread fires the pull callbacks and
	 * ends the refresh; it loads no data itself, and the onLoadMore callback carries only the
	 * direction.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Mode mode = mPullRefreshListView.getCurrentMode();
			// Only PULL_FROM_START counts as a pull down; any other mode is reported as a pull up.
			if (mode == Mode.PULL_FROM_START) {
				EventManager.callBack(context, getModelId() + "onPullDownRefreshing");
				EventManager.callBack(context, getModelId() + "onLoadMore", "pullDown", "");
			}else{
				EventManager.callBack(context, getModelId() + "onPullUpRefreshing");
				EventManager.callBack(context, getModelId() + "onLoadMore", "pullUp", "");
			}
			
			// Hides the loading layout again; without it the refresh indicator stays on screen.
			mPullRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * Unknown values keep the current mode; a null value disables pulling.
	 */
	private void setRefreshType(String refreshType) {
		if (refreshType != null) {

			if (refreshType.equals("pullUp")) {
				mPullRefreshListView.setMode(Mode.PULL_FROM_END);
			} else if (refreshType.equals("pullDown")) {
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			} else if (refreshType.equals("all")) {
				mPullRefreshListView.setMode(Mode.BOTH);
			}
		} else {
			mPullRefreshListView.setMode(Mode.DISABLED);
		}

	}

	/**
	 * Header and bottom settings go through the same helper and the same getLoadingLayoutProxy()
	 * call, so render's later bottomSetting overwrites any labels headerSetting also set.
	 */
	private void setHeaderSetting(String headerSetting) {
		setHeaderAndBottomSetting(headerSetting);
	}

	private void setBottomSetting(String bottomSetting) {
		setHeaderAndBottomSetting(bottomSetting);
	}

	private void setHeaderAndBottomSetting(String headerAndBottom) {
		if (headerAndBottom != null) {
			// Expects {"style", "title":{"pulling","ready","refreshing"}, "img"}; "title" must be
			// present because its strings are read without a null check.
			JSONObject setting = JSONObject.parseObject(headerAndBottom);
			String headerStyle = setting.getString("style");
			JSONObject title = setting.getJSONObject("title");
			String headerPulling = title.getString("pulling");
			String headerReady = title.getString("ready");
			String refreshing = title.getString("refreshing");
			String headerimg = setting.getString("img");

			if (headerStyle != null) {
				// "img|title" shows both parts, "img" only the image, "title" only the label;
				// other styles leave visibility as it is.
				if (headerStyle.equals("img|title")) {
					mPullRefreshListView.getLoadingLayoutProxy().setLabelShowOrHide(true);
					mPullRefreshListView.getLoadingLayoutProxy().setImageShowOrHide(true);
				} else if (headerStyle.equals("img")) {
					mPullRefreshListView.getLoadingLayoutProxy().setLabelShowOrHide(false);
					mPullRefreshListView.getLoadingLayoutProxy().setImageShowOrHide(true);
				} else if (headerStyle.equals("title")) {
					mPullRefreshListView.getLoadingLayoutProxy().setLabelShowOrHide(true);
					mPullRefreshListView.getLoadingLayoutProxy().setImageShowOrHide(false);
				}
			}

			if (headerPulling != null) {
				mPullRefreshListView.getLoadingLayoutProxy().setPullLabel(headerPulling);// 刚下拉时，显示的提示
			}

			if (refreshing != null) {
				mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel(refreshing);// 刷新时
			}
			if (headerReady != null) {
				mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel(headerReady);// 释放时的提示
			}

			if (headerimg != null) {
				// When no bitmap can be loaded the existing loading drawable stays.
				Bitmap bm = getLocalIcon(headerimg);
				if (bm != null) {
					mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(ImageUtil.bitmap2Drawable(bm));
				}
			}
		}
	}

	/**
	 * Resolves the resource path, falls back to the asset path when no file exists there, and
	 * loads through the shared image cache.
	 */
	private Bitmap getLocalIcon(String path) {
		String localpath = ResourceManager.getResourcePathFromRes(path);
		if (!FileUtil.isFileExist(localpath)) {
			localpath = ResourceManager.convertToAssetPath(localpath);
		}
		return ImageUtil.getImageCache().getBitmapFromLocal(localpath, context, true);
	}

	/**
	 * Can only switch the side bar on; "false" or an empty value leaves the flag as it was.
	 */
	private void setSideBar(String property) {
		if (!Tools.isStrEmpty(property)) {
			if ("true".equals(property)) {
				enableSideBar = true;
			}
		}
	}

	public boolean getEnableSideBar() {
		return enableSideBar;
	}

	/**
	 * Tags accumulate across calls, and a duplicate tag collapses into one key.
	 */
	private void setOnClickTags(String property) {
		if (!Tools.isStrEmpty(property)) {
			JSONArray array = JSONArray.parseArray(property);
			if (array != null) {
				for (int i = 0; i < array.size(); i++) {
					onClickTags.put(array.getString(i), "");
				}
			}
		}
	}

	/**
	 * A null argument leaves the current items untouched; otherwise the array is emptied and
	 * refilled, sorted when the side bar is on.
	 */
	public void setItems(String jsonArray) {
		if (jsonArray != null) {
			items.clear();
			if (!enableSideBar) {
				items.addAll(JSONArray.parseArray(jsonArray));
			} else {
				dealDataForSideBar(jsonArray);
			}
		}
	}

	/**
	 * Each row's "name" gets an uppercase first letter of its spelling, kept when A-Z and
	 * otherwise "#", stored as "_sortLetter"; rows are sorted and each letter's first index
	 * recorded, so letters A, A, B yield {"A":"0","B":"2"}.
	 */
	private void dealDataForSideBar(String jsonArray) {
		DebugLog.timestamp("begin sidebar deal");

		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = JSONArray.parseArray(jsonArray);
		JSONArray temp = new JSONArray();
		CharacterParser characterParser = CharacterParser.getInstance();
		PinyinComparator pinyinComparator = new PinyinComparator();

		for (int i = 0; i < array.size(); i++) {
			// A missing or empty name goes straight to the "#" group.
			String name = array.getJSONObject(i).getString("name");
			// 汉字转换成拼音
			String sortString = Tools.isStrEmpty(name) ? "#" : characterParser.getSpelling(name).substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
			} else {
				sortString = "#";
			}
			array.getJSONObject(i).put("_sortLetter", sortString);
			list.add(array.getJSONObject(i));
		}

		// A fresh map each time keeps letters from earlier data from lingering.
		firstPositionLetter = new HashMap<String, String>();
		String lastSort = "";
		// The first-index scan below is only correct if the comparator keeps rows with equal
		// letters next to each other.
		Collections.sort(list, pinyinComparator);
		for (int i = 0; i < list.size(); i++) {
			String sortLetter = list.get(i).getString("_sortLetter");
			if (!sortLetter.equals(lastSort)) {
				firstPositionLetter.put(sortLetter, "" + i);
				lastSort = sortLetter;
			}
			temp.add(list.get(i));
		}
		// setItems has already cleared items, so this yields exactly the sorted rows.
		items.addAll(temp);

		DebugLog.timestamp("end sidebar deal");
	}

	/**
	 * Takes {"row": n, "item": {...}}; fastjson returns 0 for a missing "row", and n must index an
	 * existing row for the remove to work. The side-bar letter map is not rebuilt, and the list
	 * only redraws after reLoad.
	 */
	public void updateItem(String value) {
		JSONObject json = JSONObject.parseObject(value);
		int row = json.getIntValue("row");
		JSONObject item = json.getJSONObject("item");

		items.remove(row);
		items.add(row, item);

	}

	/**
	 * "bottom" appends; any other or missing position prepends, so items [c] with new [a, b]
	 * become [a, b, c]. The array object stays the same and the letter map is not rebuilt.
	 */
	public void appendItems(String jsonArray) {

		if (jsonArray != null) {

			JSONObject json = JSONObject.parseObject(jsonArray);

			String position = JsonUtil.getString(json, "position");
			JSONArray tempItems = JSONArray.parseArray(JsonUtil.getString(json, "items"));

			if ("bottom".equals(position)) {
				items.addAll(tempItems);
			} else {
				tempItems.addAll(items);
				items.clear();
				items.addAll(tempItems);
			}

		}
	}

	/**
	 * Needs an adapter, which exists only once a template has been set.
	 */
	public void reLoad() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the first non-empty template creates an adapter; later calls just replace the field.
	 */
	public void setTemplate(String json) {

		if (!Tools.isStrEmpty(json)) {
			// OrderedField keeps the template's keys in their JSON order.
			templates = JSONObject.parseObject(json, Feature.OrderedField);

			if (adapter == null) {
				adapter = new ListViewAdapter(context, items, templates, getModelId(), onClickTags,this);
				nativeView.setAdapter(adapter);
			}
		}
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String value) {

	}

	/**
	 * With the side bar on, the output includes the added "_sortLetter" keys.
	 */
	public String getItems() {
		return items.toString();
	}

	/**
	 * Copies into the existing array to keep the adapter's reference valid.
	 */
	public void setItems(JSONArray items) {
		this.items.clear();
		this.items.addAll(items);
	}

	/**
	 * Only "true" has an effect; with pull down already on, the mode goes PULL_FROM_END then BOTH,
	 * and nothing here turns it off again.
	 */
	public void setEnablePullUp(String value) {
		if (!Tools.isStrEmpty(value)) {
			if ("true".equals(value)) {
				enablePullUp = true;
				mPullRefreshListView.setMode(Mode.PULL_FROM_END);
			}
			if (enablePullUp && enablePullDown) {
				mPullRefreshListView.setMode(Mode.BOTH);
			}
		}
	}

	/**
	 * The lookup key is tag followed by row, so tag "btn" and row "3" give "btn3".
	 */
	public String getModelByTag(String value) {
		JSONObject json = JSONObject.parseObject(value);
		String row = json.getString("row");
		String tag = json.getString("tag");
		IModel model = context.getObjectByKey(tag + row);
		return model.getType();
	}

	/**
	 * Mirrors setEnablePullUp: pull up already on turns the mode to BOTH.
	 */
	public void setEnablePullDown(String value) {
		if (!Tools.isStrEmpty(value)) {
			if ("true".equals(value)) {
				enablePullDown = true;
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			if (enablePullUp && enablePullDown) {

				mPullRefreshListView.setMode(Mode.BOTH);
			}
		}

	}

	/**
	 * The value must be a decimal integer, or parseInt throws.
	 */
	public void setDividerHeight(String value) {
		if (!Tools.isStrEmpty(value)) {
			nativeView.setDividerHeight(Integer.parseInt(value));
		}
	}

	/**
	 * The colour is stored even while the divider is hidden and is used once
	 * setDividerVisible("true") runs.
	 */
	public void setDividerColor(String value) {
		if (!Tools.isStrEmpty(value)) {
			dividerColor = value;

			if (isDividerVisible) {
				nativeView.setDivider(new ColorDrawable(Color.parseColor(value)));
				nativeView.setDividerHeight(1);
			}
		}

	}

	public void setDividerImage(String value) {
		if (!Tools.isStrEmpty(value)) {
			Bitmap bitmap = ImageUtil.getImageCache().getBitmapFromLocal(value, context, true);
			if (bitmap != null) {
				nativeView.setDivider(ImageUtil.bitmap2Drawable(bitmap));
			}

		}
	}

	/**
	 * Values other than "true" and "false" are ignored.
	 */
	public void setDividerVisible(String value) {
		if (!Tools.isStrEmpty(value)) {
			if ("true".equals(value)) {
				isDividerVisible = true;
				nativeView.setDivider(new ColorDrawable(Color.parseColor(dividerColor)));
				nativeView.setDividerHeight(1);
			}
			if ("false".equals(value)) {
				isDividerVisible = false;
				nativeView.setDivider(null);
			}
		}
	}

	/**
	 * 设置显示的初始位置 通过索引位置 无sidebar从0开始 有sidebar从A开始
	 * 
	 * @param position
	 */
	public void setSelection(String position) {
		if (!Tools.isStrEmpty(position)) {
			// With the sidebar on, position is a sort letter such as "A" or "#". An unknown letter
			// does nothing. Without the sidebar, it is a numeric index into items. The list's leading
			// row comes first, so each goes one row further, as a click subtracts it.
			if (enableSideBar) {
				String temp = firstPositionLetter.get(position);
				if (temp != null && !"".equals(temp)) {
					nativeView.setSelection(Integer.parseInt(temp) + 1);
				}
			} else {
				nativeView.setSelection(Integer.parseInt(position) + 1);
			}
		}
	}

	public Map<String, String> getOnClickTags() {
		return onClickTags;
	}

	/**
	 * Replaces the map instance handed to adapters built afterwards.
	 */
	public void setOnClickTags(Map<String, String> onClickTags) {
		this.onClickTags = onClickTags;
	}

	public void setOnClickModelId(String onClickModelId) {

	}

	/**
	 * The child model is created from JSON, given full width and zero height, rendered, and added
	 * through the container, whereas setFooter adds its view to the inner ListView.
	 */
	public void setHeader(String header) {

		if (!Tools.isStrEmpty(header)) {
			JSONObject js = JSONObject.parseObject(header);
			if (js != null) {

				INativeUIModel newNative = context.createUIModel(js);// 创建控件
				newNative.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
				newNative.render();
				View headerContent = newNative.getNativeWidget();

				container.addHead(headerContent);
			}
		}

	}

	public void setFooter(String footer) {
		if (!Tools.isStrEmpty(footer)) {
			JSONObject js = JSONObject.parseObject(footer);
			if (js != null) {
				INativeUIModel newNative = context.createUIModel(js);// 创建控件
				newNative.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 0));
				newNative.render();
				// Footer rows count in getCount(), which isScrollBottom compares against.
				nativeView.addFooterView(newNative.getNativeWidget());// 添加尾部控件
			}
		}

	}

	/**
	 * True when the last visible position is the final one, which includes the leading row and any
	 * footers; the boolean is wrapped by ResultUtil as the string "true" or "false".
	 */
	public String isScrollBottom() {
		android.util.Log.d("listview,nativeView.getFirstVisiblePosition()",""+nativeView.getFirstVisiblePosition());
		return ResultUtil.getSuccessResult((nativeView.getLastVisiblePosition()==nativeView.getCount()-1)+"").toString();
	}

	public String isScrollTop() {
		// Position 0 is the list's leading row, so "true" means it is visible.
		return ResultUtil.getSuccessResult((nativeView.getFirstVisiblePosition()==0)+"").toString();
	}

	@Override
	public View getNativeWidget() {
		return container;
	}

	/**
	 * The offset is negated, so "20" becomes scrollBy(0, -20), moving the content the other way.
	 */
	public void setScollorOffset(String offset) {
		System.out.println("setScollorOffset" + offset);
		int y = Integer.parseInt(offset);
		nativeView.scrollBy(0, -y);
	}

	public void scrollTo(String offset) {
		System.out.println("scrollTo" + offset);
		int y = Integer.parseInt(offset);
		// Unlike setScollorOffset, this sets an absolute y without negating it.
		nativeView.scrollTo(0, y);
	}

	public HashMap<String, String> getFirstPositionLetter() {
		return firstPositionLetter;
	}
	
	@SuppressLint("NewApi")
	public void setScrollBarStyle(String style){
		if(!Tools.isStrEmpty(style)){
			if ("always".equals(style)){
				// 600000 ms is ten minutes of fade delay, which keeps the bar visible while in
				// use.
				nativeView.setScrollBarFadeDuration(600000);
			}else if ("auto".equals(style)){
				nativeView.setHorizontalScrollBarEnabled(true);  
				nativeView.setVerticalScrollBarEnabled(true);  	
			}else{
				nativeView.setHorizontalScrollBarEnabled(false);  
				nativeView.setVerticalScrollBarEnabled(false);  
			}
		}
	}
}
