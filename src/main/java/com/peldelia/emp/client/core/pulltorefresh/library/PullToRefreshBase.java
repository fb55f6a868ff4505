/*
 * Vertical container around one scrollable view built by the subclass. It detects a vertical drag
 * at that view's top or bottom edge and grows a header or footer LoadingLayout with the drag. A
 * release past a 60dp threshold starts a refresh. onInterceptTouchEvent decides when to take over
 * a gesture, and onTouchEvent then drives the LoadingLayout and calls the OnRefreshListener. While
 * a refresh runs, touches pass through to the child until onRefreshComplete resets both layouts.
 */
package com.peldelia.emp.client.core.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altator.dangjian.R;

/**
 * 下拉刷新 / 上拉加载：在顶部（或底部）拖过阈值后松开即开始刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Which edges may be pulled; showHeader and showFooter report whether the top or the bottom
	 * edge is allowed.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean showHeader() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooter() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Layout height is the finger distance divided by this: a 200 px drag gives a 100 px header.
	 */
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	protected final LoadingLayout headerLayout;
	protected final LoadingLayout footerLayout;
	private final LoadingLayoutProxy proxy;
	/**
	 * Minimum movement, in pixels, before a drag counts as a pull.
	 */
	private final int touchSlop;
	/**
	 * 60dp in pixels; at density 3.0 this is 180 px, so the finger must travel 360 px because of
	 * FRICTION.
	 */
	private final int threshold;
	/**
	 * Edges allowed by the caller; currentMode is the edge of the present or last pull, chosen
	 * during interception.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	/**
	 * True from the move that passes touchSlop until the gesture ends with up or cancel.
	 */
	private boolean pulling = false;
	/**
	 * Set on a release past the threshold and cleared only by onRefreshComplete.
	 */
	private boolean refreshing = false;
	/**
	 * Y of the last down event; pull distances are measured from here, slop included.
	 */
	private float initialY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = Math.round(60 * getResources().getDisplayMetrics().density);
		headerLayout = new LoadingLayout(context, R.string.pm_pull_to_refresh_pull_label,
				R.string.pm_pull_to_refresh_release_label, R.string.pm_pull_to_refresh_refreshing_label);
		footerLayout = new LoadingLayout(context, R.string.pm_pull_to_refresh_from_bottom_pull_label,
				R.string.pm_pull_to_refresh_from_bottom_release_label, R.string.pm_pull_to_refresh_from_bottom_refreshing_label);
		proxy = new LoadingLayoutProxy(headerLayout, footerLayout);
		// Called from this constructor before a subclass's own fields are initialised, so
		// implementations must not depend on them.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		// DISABLED and BOTH start from the top edge; only PULL_FROM_END starts from the bottom.
		currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return proxy;
	}

	/**
	 * The listener's owner must call this when its work ends; until then refreshing stays true and
	 * no new pull is intercepted.
	 */
	public void onRefreshComplete() {
		refreshing = false;
		headerLayout.reset();
		footerLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			// During a refresh every touch goes to the child, so the list still scrolls.
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			// Each new gesture clears the previous pull state.
			pulling = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
			float dy = event.getY() - initialY;
			// Positive dy means the finger moved down; with touchSlop 24, a 30 px downward move at
			// the top starts a header pull.
			if (dy > touchSlop && mode.showHeader() && isReadyForPullStart()) {
				currentMode = Mode.PULL_FROM_START;
				pulling = true;
			} else if (dy < -touchSlop && mode.showFooter() && isReadyForPullEnd()) {
				currentMode = Mode.PULL_FROM_END;
				pulling = true;
			}
		}
		// Returning true takes the rest of the gesture from the child, and later events arrive in
		// onTouchEvent.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return false;
		}
		LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
		// The absolute value keeps upward footer pulls positive as well.
		int distance = Math.round(Math.abs(event.getY() - initialY) / FRICTION);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// The label switches to the release text once the distance reaches the threshold.
			layout.pull(distance, distance >= threshold);
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			// With threshold 180 and distance 200, the refresh starts and the layout stays at 180
			// px; with distance 150, it collapses.
			if (distance >= threshold) {
				refreshing = true;
				layout.refreshing(threshold);
				if (listener != null) {
					// Called synchronously on the thread delivering touch events.
					listener.onRefresh(this);
				}
			} else {
				layout.reset();
			}
		}
		return true;
	}

	/**
	 * 列表头部（下拉）或尾部（上拉）的提示：图片、文字和最后更新时间
	 */
	public static class LoadingLayout extends LinearLayout {

		/**
		 * Shows the pull, release or refreshing label; setLastUpdatedLabel can show subLabel
		 * beneath it.
		 */
		final ImageView image;
		final TextView label;
		final TextView subLabel;
		/**
		 * Not final, so LoadingLayoutProxy can replace the texts.
		 */
		CharSequence pullLabel;
		CharSequence releaseLabel;
		CharSequence refreshingLabel;

		LoadingLayout(Context context, int pull, int release, int refreshing) {
			super(context);
			setOrientation(VERTICAL);
			image = new ImageView(context);
			label = new TextView(context);
			subLabel = new TextView(context);
			// Hidden until setLastUpdatedLabel gives it text.
			subLabel.setVisibility(GONE);
			addView(image);
			addView(label);
			addView(subLabel);
			pullLabel = context.getString(pull);
			releaseLabel = context.getString(release);
			refreshingLabel = context.getString(refreshing);
			// AbsListView params, because the list adds this view as a header or footer row; a
			// height of 0 hides it.
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			reset();
		}

		void setHeight(int height) {
			// Changes the params set in the constructor in place, then asks for a new layout.
			getLayoutParams().height = height;
			requestLayout();
		}

		void pull(int height, boolean ready) {
			setHeight(height);
			label.setText(ready ? releaseLabel : pullLabel);
		}

		void refreshing(int height) {
			setHeight(height);
			label.setText(refreshingLabel);
		}

		void reset() {
			setHeight(0);
			label.setText(pullLabel);
		}
	}

	/**
	 * 同时设置头部和尾部两个 LoadingLayout
	 */
	public static class LoadingLayoutProxy {

		/**
		 * Each setter applies the same change to every layout in this array.
		 */
		private final LoadingLayout[] layouts;

		LoadingLayoutProxy(LoadingLayout... layouts) {
			this.layouts = layouts;
		}

		public void setLastUpdatedLabel(CharSequence text) {
			for (LoadingLayout layout : layouts) {
				layout.subLabel.setText(text);
				// Setting a text also makes subLabel visible.
				layout.subLabel.setVisibility(VISIBLE);
			}
		}

		public void setPullLabel(CharSequence text) {
			for (LoadingLayout layout : layouts) {
				layout.pullLabel = text;
				// The pull text is the idle text, so it is shown at once; release and refreshing
				// texts appear on the next pull.
				layout.label.setText(text);
			}
		}

		public void setReleaseLabel(CharSequence text) {
			for (LoadingLayout layout : layouts) {
				layout.releaseLabel = text;
			}
		}

		public void setRefreshingLabel(CharSequence text) {
			for (LoadingLayout layout : layouts) {
				layout.refreshingLabel = text;
			}
		}

		public void setLoadingDrawable(Drawable drawable) {
			for (LoadingLayout layout : layouts) {
				layout.image.setImageDrawable(drawable);
			}
		}

		public void setLabelShowOrHide(boolean show) {
			for (LoadingLayout layout : layouts) {
				layout.label.setVisibility(show ? VISIBLE : GONE);
				// subLabel stays hidden when it has no text, even if show is true.
				layout.subLabel.setVisibility(show && layout.subLabel.length() > 0 ? VISIBLE : GONE);
			}
		}

		public void setImageShowOrHide(boolean show) {
			for (LoadingLayout layout : layouts) {
				layout.image.setVisibility(show ? VISIBLE : GONE);
			}
		}
	}
}
