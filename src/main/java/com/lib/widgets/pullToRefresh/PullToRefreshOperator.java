/*
 * Turns touch events on a ListView into pull-to-refresh steps on a ListItemHeader. A pull starts
 * only while the list is scrolled to its top, either at ACTION_DOWN or on the first move after
 * reaching the top. Downward moves then grow the header, and an ACTION_UP after the header
 * reported enough distance shows the progress state and notifies the listener. While the header is
 * refreshing every event passes through untouched, so refreshing can only end through the header.
 */
package com.lib.widgets.pullToRefresh;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 给 ListView 加上下拉刷新：列表在顶部时向下拉动，列表头随之展开，拉够距离后松开即通知刷新。
 * <br>刷新完成后由使用者调用 header.showProgress(false) 和 header.hideAndAnim() 收起列表头。
 */
public class PullToRefreshOperator {

	public interface OnRefreshNoticeListener {
		/** 用户要求刷新 */
		public void onRefreshNotice(ListView list, ListItemHeader header);
	}

	private ListView list;
	private ListItemHeader header;
	private OnRefreshNoticeListener listener = null;

	/** 下拉开始时的 y，-1 表示没有在下拉 */
	private float startY = -1;
	private boolean ready = false;

	public PullToRefreshOperator(ListView list, ListItemHeader header) {
		this.list = list;
		this.header = header;
		list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onListTouch(event);
			}
		});
	}

	public void setOnRefreshListener(OnRefreshNoticeListener listener) {
		this.listener = listener;
	}

	private boolean atTop() {
		if (list.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = list.getChildAt(0);
		// An empty list counts as at the top; otherwise the first child must not sit above the top
		// padding.
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	private boolean onListTouch(MotionEvent event) {
		if (header.isRefreshing()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? event.getY() : -1;
			ready = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0) {
				if (atTop()) {
					startY = event.getY();
				}
				break;
			}
			float dy = event.getY() - startY;
			// Returning true consumes the move so the list does not scroll while the header grows;
			// e.g. dy of 120 px gives a 60 px header.
			if (dy > 0) {
				// 拉动距离减半，手感更重
				ready = header.pullTo((int) (dy / 2));
				return true;
			}
			header.resetSize(false);
			ready = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = startY >= 0;
			startY = -1;
			if (pulled) {
				// ACTION_CANCEL never starts a refresh even when ready; any pull not ending in a
				// refresh collapses with the animation.
				if (ready && event.getAction() == MotionEvent.ACTION_UP) {
					header.resetSize(true);
					header.showProgress(true);
					if (listener != null) {
						listener.onRefreshNotice(list, header);
					}
				} else {
					header.hideAndAnim();
				}
				ready = false;
			}
			break;
		}
		return false;
	}
}
