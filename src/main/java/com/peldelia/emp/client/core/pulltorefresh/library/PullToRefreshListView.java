/*
 * Pull-to-refresh container around a plain ListView. The header and footer LoadingLayouts are
 * added as rows that cannot be selected, and the two edge checks use the list's scroll position.
 */
package com.peldelia.emp.client.core.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的 ListView：下拉提示是列表唯一的头部行（不可选），上拉提示是尾部行
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().addHeaderView(headerLayout, null, false);
		getRefreshableView().addFooterView(footerLayout, null, false);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		// An empty list counts as being at the top; otherwise the first row must be visible and
		// not scrolled above the list's top.
		return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int last = list.getChildCount() - 1;
		// With 10 rows, counting header and footer, the last visible position must be 9 and the
		// last child's bottom must lie within the list height; an empty list always qualifies.
		return list.getLastVisiblePosition() >= list.getCount() - 1
				&& (last < 0 || list.getChildAt(last).getBottom() <= list.getHeight());
	}
}
