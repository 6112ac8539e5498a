/*
 * ListView that builds its own pull-to-refresh header and load-more footer in every constructor,
 * so both are in place before any adapter is set. The header is handed to a PullToRefreshOperator,
 * and setOnPullToRefreshListener passes the listener on to that operator. getHeader and getFooter
 * expose the header and footer objects so other code can show or update them.
 */
package com.aldelix.fytperson.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;
import com.lib.widgets.pullToRefresh.PullToRefreshOperator;

/**
 * 带下拉刷新列表头和"加载更多"列表尾的ListView。
 * <br>列表头、尾在创建时加入，位置 0 是列表头，数据从位置 1 开始。
 */
public class CustomListView extends ListView {

	private ListItemHeader header = null;
	private ListItemFoot footer = null;
	private PullToRefreshOperator operator = null;

	public CustomListView(Context context) {
		super(context);
		init();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Header and footer are added here, before any setAdapter, as HouseSourceListView does.
	 */
	private void init() {
		header = new ListItemHeader(this);
		addHeaderView(header.getView());
		// Hidden until the pull operator or a refresh reveals it.
		header.setVisibility(View.GONE);

		operator = new PullToRefreshOperator(this, header);

		footer = new ListItemFoot(getContext());
		// The footer starts hidden as well; getFooter is the way to reach it and show it.
		addFooterView(footer);
		footer.setVisibility(View.GONE);
	}

	public ListItemHeader getHeader() {
		return header;
	}

	public ListItemFoot getFooter() {
		return footer;
	}

	public void setOnPullToRefreshListener(PullToRefreshOperator.OnRefreshNoticeListener listener) {
		operator.setOnRefreshListener(listener);
	}
}
