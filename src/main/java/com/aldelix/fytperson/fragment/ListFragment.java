/*
 * Base class for fragments that show a CustomListView with a pull-to-refresh header and a
 * load-more footer, fed by a controller. findView wires the parts together in a fixed order.
 * updateListByControllerStatus first refreshes the adapter's data. It then hands the row count,
 * the full flag, the controller's status and its last result to SetListGetState, which sets the
 * header, the footer and the no-result layout. Subclasses supply the adapter, the list view, the
 * data source and the size and full checks.
 */
package com.aldelix.fytperson.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.aldelix.fytperson.classes.SetListGetState;
import com.aldelix.fytperson.view.CustomListView;
import com.syreLio.R;
import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;

/**
 * 列表的基类
 * 
 */
public abstract class ListFragment extends MyFragment {
	protected CustomListView list = null;

	protected ListItemFoot listFooter = null;
	protected ListItemHeader listHeader = null;

	protected BaseAdapter adapter = null;
	/**
	 * Row count from the most recent status update.
	 */
	public int len;
	protected boolean isRefresh;

	// 只是继承，不要叠更
	protected final void findView(View rootView) {
		// The adapter must exist before setAdapter below, and the list must exist before its
		// header and footer are read.
		adapter = createAdapter();

		list = inflanceList(rootView);

		list.setAdapter(adapter);

		listHeader = list.getHeader();
		listHeader.setProgressText(getString(R.string.refreshing));
		listHeader.setUpdateText(getString(R.string.releaseToRefresh), getString(R.string.pullUpToRefresh), false);
		listFooter = list.getFooter();
		listFooter.setVisibility(View.GONE);

		onListInited(list, listHeader, listFooter);

		// 再调用继承
		initView(rootView);

		// Runs last so the listeners and subclass views set up above are already in place.
		// controller is already set because MyFragment.onCreateView registers it before it calls
		// findView.
		updateListByControllerStatus(controller);
	}

	protected void updateListByControllerStatus(Controller contr) {
		// Adapter data is updated first so that isRefresh and the size and full checks below
		// reflect the latest controller state.
		updateAdapterData(contr);

		Controller.EOperationStatus status = contr.getOperationStatus();
		ExcuteResult result = contr.getLastResult();

		len = getListSize(contr);

		// 获得的内容过了，已经到尽头了
		boolean isFull = isListFull(contr);

		// 跟新listheader的状态
		SetListGetState.setHeaderAndFooterByControllerStatus(getActivity(), adapter, listHeader, listFooter, len,
				isFull, status, result, noresultLayout, isRefresh);

		
	}

	/**
	 * list变化显示的哦而那个初始化完成
	 * 
	 * @param list
	 * @param listHeader
	 * @param listFooter
	 */
	protected abstract void onListInited(CustomListView list, ListItemHeader listHeader, ListItemFoot listFooter);

	/**
	 * 获得list中的记录数
	 * 
	 * @return
	 */
	public abstract int getListSize(Controller controller);

	/**
	 * list是不是已经满了，没有后续数据了。
	 * 
	 * @return
	 */
	public abstract boolean isListFull(Controller controller);

	/**
	 * 创建adapter
	 * 
	 * @return
	 */
	protected abstract BaseAdapter createAdapter();

	/**
	 * 初始化list
	 * 
	 * @param rootView
	 */
	protected abstract CustomListView inflanceList(View rootView);

	/**
	 * 初始化其他View
	 * 
	 * @param rootView
	 */
	protected abstract void initView(View rootView);

	/**
	 * 内容更新，从controller中获得数据
	 * 
	 * @param controller
	 */
	protected abstract void updateAdapterData(Controller controller);
}
