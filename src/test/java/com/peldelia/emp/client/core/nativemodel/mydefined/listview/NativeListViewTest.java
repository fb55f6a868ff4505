/*
 * Robolectric tests of the native list widget built from a script page. Each test writes a
 * temporary page whose onLoad adds one list with a label template, and whose handlers log under
 * the tag event. The tests then check handler calls, rows, dividers, pull refresh, side-bar
 * sorting, item updates, header, footer and scrolling.
 */
package com.peldelia.emp.client.core.nativemodel.mydefined.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peldelia.emp.client.core.BaseActivity;
import com.peldelia.emp.client.core.StartUpActivityTest;
import com.peldelia.emp.client.manager.GlobalManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NativeListViewTest {

	/**
	 * Each handler name joins the list id, list, with an event name, and logs its arguments so
	 * tests can compare the event log.
	 */
	static final String EVENTS = "var Log = Packages.com.peldelia.emp.client.debug.Log;\n"
			+ "function listonItemClick(p, t, item) { Log.d('event', 'click ' + p + ' ' + t + ' ' + item.getString('name')); }\n"
			+ "function listonItemLongClick(p, t, item) { Log.d('event', 'long ' + p + ' ' + item.getString('name')); }\n"
			+ "function listonClickTag(p, tag, item) { Log.d('event', 'tag ' + p + ' ' + tag + ' ' + item.getString(tag)); }\n"
			+ "function listonScroll() { Log.d('event', 'scroll'); }\n"
			+ "function listonPullDownRefreshing() { Log.d('event', 'pullDown'); }\n"
			+ "function listonPullUpRefreshing() { Log.d('event', 'pullUp'); }\n"
			+ "function listonLoadMore(d, x) { Log.d('event', 'more ' + d); }\n";

	static NativeListView list(String properties) throws Exception {
		// Fixing the proportion at 1 keeps page sizes unscaled, so a height of 300 comes out as
		// 300.
		GlobalManager.dpProportion = 1;
		File page = File.createTempFile("page", ".js");
		// properties is spliced into the model's object literal, so callers pass extra JavaScript
		// fields as text.
		Files.writeString(page.toPath(), EVENTS + "function onLoad() { activity.addUIModel(JSON.stringify({id: 'list', type: 'emp-listView', "
				+ "template: {name: {type: 'emp-label'}}, " + properties + "})); }");
		// Full setup loads the page and runs onLoad before the widget is looked up by its id.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class, new Intent().putExtra("jsUrl", page.getPath())).setup().get();
		return (NativeListView) activity.getObjectByKey("list");
	}

	static List<String> events() {
		return ShadowLog.getLogsForTag("event").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	static String text(NativeListView list, int row, int cell) {
		// Builds a fresh row view from the inner adapter, which has no header offset, and reads
		// the text of one child cell.
		return ((TextView) ((ViewGroup) list.adapter.getView(row, null, list.nativeView)).getChildAt(cell)).getText().toString();
	}

	static void drag(NativeListView list, float... ys) {
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first point is a press, the last a release, and the rest are moves, 20 ms apart
			// at x 100.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.mPullRefreshListView.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, action, 100, ys[i], 0));
		}
	}

	@Test
	public void rendersTemplateRowsDividersScrollBarAndPressSelector() throws Exception {
		NativeListView list = list("items: [{name: 'a'}, {name: 'b'}, {name: 'c'}], dividerVisible: 'true', dividerColor: '#FF0000',"
				+ " dividerHeight: '3', scrollBarStyle: 'none', itemBackgroundPress: '#00FF00', height: '300'");
		// Three items give five adapter rows: one header row and one footer row around the items.
		assertEquals(5, list.nativeView.getAdapter().getCount());
		assertEquals("b", text(list, 1, 0));
		// The colour string #FF0000 becomes an opaque ColorDrawable with value 0xFFFF0000.
		assertEquals(0xFFFF0000, ((ColorDrawable) list.nativeView.getDivider()).getColor());
		assertEquals(3, list.nativeView.getDividerHeight());
		assertFalse(list.nativeView.isVerticalScrollBarEnabled());
		assertTrue(list.nativeView.getSelector() instanceof StateListDrawable);
		assertEquals(300, list.getNativeWidget().getLayoutParams().height);
	}

	@Test
	public void rowAndTagClicksCallThePageAndRowsPastTheItemsDoNot() throws Exception {
		NativeListView list = list("items: [{name: 'a'}, {name: 'b'}], onClickTags: ['name']");
		// Position 1 is the first item, reported as row 0 and type LISTVIEWROW. Position 3 is the
		// footer past the two items and logs nothing.
		list.nativeView.performItemClick(null, 1, 0);
		list.nativeView.performItemClick(null, 3, 0);
		// A long click returns true on an item row and false on the footer row.
		assertTrue(list.nativeView.getOnItemLongClickListener().onItemLongClick(list.nativeView, null, 2, 0));
		assertFalse(list.nativeView.getOnItemLongClickListener().onItemLongClick(list.nativeView, null, 3, 0));
		((ViewGroup) list.adapter.getView(1, null, list.nativeView)).getChildAt(0).performClick();
		shadowOf(list.nativeView).getOnScrollListener().onScrollStateChanged(list.nativeView, 1);
		assertEquals(List.of("click 0 LISTVIEWROW a", "long 1 b", "tag 1 name b", "scroll"), events());
		// The lookup key is JSON text holding the row and the tag, and it returns that cell's
		// model type.
		assertEquals("emp-label", list.getModelByTag("{\"row\":\"1\",\"tag\":\"name\"}"));
	}

	@Test
	public void pullDownAndPullUpFireTheirCallbacks() throws Exception {
		NativeListView list = list("items: [{name: 'a'}], enablePullDown: 'true', enablePullUp: 'true',"
				+ " headerSetting: {style: 'title', title: {pulling: 'P', ready: 'R', refreshing: 'F'}}");
		// The second child of the first visible child, the refresh header, is its title label.
		TextView label = (TextView) ((ViewGroup) list.nativeView.getChildAt(0)).getChildAt(1);
		// A short drag shows the pulling title; a drag far enough to reach 400 releases into the
		// refreshing title.
		drag(list, 50, 60, 100);
		assertEquals("P", label.getText().toString());
		drag(list, 50, 60, 400, 400);
		assertEquals("F", label.getText().toString());
		// Each refresh calls its own handler and then onLoadMore with the direction; afterwards
		// the header returns to the pulling title.
		StartUpActivityTest.waitFor(() -> events().size() == 2);
		assertEquals(List.of("pullDown", "more pullDown"), events());
		assertEquals("P", label.getText().toString());

		// Dragging upward from 200 to 20 triggers the pull-up pair of calls.
		drag(list, 200, 190, 20, 20);
		StartUpActivityTest.waitFor(() -> events().size() == 4);
		assertEquals(List.of("pullUp", "more pullUp"), events().subList(2, 4));
	}

	@Test
	public void sideBarSortsByPinyinLetterWithHashLastAndHeadsEachGroup() throws Exception {
		// Selection B, with a height of 60, scrolls the list to the start of the B group.
		NativeListView list = list("enableSideBar: 'true', selection: 'B', height: '60',"
				+ " items: [{name: '张三'}, {name: 'Bob'}, {name: '123'}, {}, {name: '阿里'}, {name: ''}, {name: 'bill'}]");
		// Items are grouped by first letter, using pinyin for Chinese names, and keep their input
		// order within a group. Names with no letter, a missing name, or an empty name form the #
		// group, which comes last.
		assertEquals(List.of("阿里", "Bob", "bill", "张三", "123", "null", ""), JSONArray.parseArray(list.getItems(), JSONObject.class)
				.stream().map(item -> String.valueOf(item.getString("name"))).collect(Collectors.toList()));
		// Each letter maps to the index, as text, of the item that starts its group.
		assertEquals(Map.of("A", "0", "B", "1", "Z", "3", "#", "4"), list.getFirstPositionLetter());
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 is item 1 plus the header row, which is the first item of the B group.
		assertEquals(2, list.nativeView.getFirstVisiblePosition());
		// The first item of a group gets a leading cell showing its letter; the next item in the
		// same group has no letter cell.
		assertEquals("B", text(list, 1, 0));
		assertEquals("Bob", text(list, 1, 1));
		assertEquals("bill", text(list, 2, 0));
	}

	@Test
	public void updateAppendAndReloadChangeTheRows() throws Exception {
		NativeListView list = list("items: [{name: 'a'}, {name: 'b'}]");
		// Rows are zero-based, so row 1 is b. appendItems adds at the bottom or top, and reLoad
		// keeps the data, leaving z, a, B, c, which is six rows with header and footer.
		list.updateItem("{\"row\":1,\"item\":{\"name\":\"B\"}}");
		list.appendItems("{\"position\":\"bottom\",\"items\":[{\"name\":\"c\"}]}");
		list.appendItems("{\"position\":\"top\",\"items\":[{\"name\":\"z\"}]}");
		list.reLoad();
		assertEquals("[{\"name\":\"z\"},{\"name\":\"a\"},{\"name\":\"B\"},{\"name\":\"c\"}]", list.getItems());
		assertEquals(6, list.nativeView.getAdapter().getCount());
	}

	@Test
	public void headerFooterDividerImageAndScrolling() throws Exception {
		NativeListView list = list("items: [{name: 'a'}]");
		list.setHeader("{\"type\":\"emp-label\",\"id\":\"head\",\"value\":\"H\",\"height\":\"20\"}");
		list.setFooter("{\"type\":\"emp-label\",\"id\":\"foot\",\"value\":\"F\",\"height\":\"20\"}");
		// Loading the divider from an asset path gives a bitmap divider.
		list.setDividerImage("file:///android_asset/apps/com.peldelia.mwork/res/logo.png");
		// The view from setHeader becomes the widget's first child, keeping its height of 20
		// unscaled.
		TextView head = (TextView) ((ViewGroup) list.getNativeWidget()).getChildAt(0);
		assertEquals("H", head.getText().toString());
		assertEquals(20, head.getLayoutParams().height);
		// Two footer rows: the existing one plus the footer added above.
		assertEquals(2, list.nativeView.getFooterViewsCount());
		assertTrue(list.nativeView.getDivider() instanceof BitmapDrawable);

		// The query answers with JSON status text, and a fresh list reports being at the top.
		assertEquals("{\"status\":\"success\",\"result\":\"true\"}", list.isScrollTop());
		list.scrollTo("30");
		list.setScollorOffset("10");
		// Scrolling to 30 and then setting an offset of 10 leaves scrollY at 20, which is 30 minus
		// 10.
		assertEquals(20, list.nativeView.getScrollY());
	}
}
