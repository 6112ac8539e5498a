/*
 * Wraps a vertical RecyclerView in a SwipeRefreshLayout and turns two gestures into page requests
 * through the callback: a pull resets to page 1, and stopping on the last row asks for the next
 * page. mPage and mLoadedCount carry the paging state between the two listeners. The refreshing
 * flag also marks a request in flight, so until the callback calls stopRefreshing, scrolling
 * requests no further page.
 */
package com.lib.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带下拉刷新和滑到底部加载下一页的RecyclerView。
 * 下拉时请求第1页；滑到底部且上次加载后条数有增加时请求下一页。数据由VTRecyclerViewCallback提供。
 */
public class VTRecyclerView extends FrameLayout {

	public interface VTRecyclerViewCallback {
		/** 已加载的条数 */
		int getItemCount();

		/** 列表开始或停止滚动 */
		void onScroll(boolean isScrolling);

		/** 请求第page页数据（从1开始），取到后调用stopRefreshing */
		void fetchData(int page);
	}

	private SwipeRefreshLayout mSwipe;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private VTRecyclerViewCallback mCallback;
	/**
	 * The page last requested; the scroll listener raises it and a refresh resets it to 1.
	 */
	private int mPage = 1;
	/** 请求上一页时已加载的条数 */
	private int mLoadedCount = 0;

	public VTRecyclerView(Context context) {
		super(context);
		init(context);
	}

	public VTRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mSwipe = new SwipeRefreshLayout(context);
		mRecyclerView = new RecyclerView(context);
		mLayoutManager = new LinearLayoutManager(context);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mSwipe.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mCallback == null) {
					// With no callback, the spinner that the pull started is stopped at once so it
					// doesn't keep spinning.
					mSwipe.setRefreshing(false);
					return;
				}
				mPage = 1;
				// Clearing the count lets the first scroll to the end after a refresh request page
				// 2 again.
				mLoadedCount = 0;
				mCallback.fetchData(mPage);
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (mCallback == null) {
					return;
				}
				// Reported on every state change, so the callback sees both the start of dragging
				// or settling and the return to idle.
				mCallback.onScroll(newState != RecyclerView.SCROLL_STATE_IDLE);
				// Checked only once scrolling has stopped and no request is in flight, which keeps
				// to one fetch at a time.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !mSwipe.isRefreshing()) {
					int count = mCallback.getItemCount();
					// At the last row, the next page is asked for only when the previous request
					// added rows, so an exhausted list is not requested again and again.
					if (count > mLoadedCount && mLayoutManager.findLastVisibleItemPosition() >= count - 1) {
						// Example: with 20 rows loaded and the last one visible, mLoadedCount
						// becomes 20 and page 2 is requested; an empty list (count 0) never passes
						// the test.
						mLoadedCount = count;
						mPage++;
						// Showing the refresh spinner marks the request as in flight until
						// stopRefreshing.
						mSwipe.setRefreshing(true);
						mCallback.fetchData(mPage);
					}
				}
			}
		});
	}

	public void setViewCallBack(VTRecyclerViewCallback callback) {
		this.mCallback = callback;
	}

	/**
	 * The adapter only renders rows; paging reads the row count from the callback's getItemCount,
	 * so the two must report the same count.
	 */
	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * 结束刷新或加载动画
	 */
	public void stopRefreshing() {
		mSwipe.setRefreshing(false);
	}
}
