/*
 * Shows a pull-to-refresh list of house items that a HouseListController holds, and opens a detail
 * screen for a tapped row. The base class builds the list. This class then points the
 * AdapterHouseInfo at the controller's houselist, reads the row count and the full flag from that
 * list, and starts the first load when the controller has not run anything yet. A footer button
 * press calls downloadNext and a pull gesture calls refresh(false), both on the controller.
 * Subclasses supply only the data type sent with each detail request. Static helpers read JSON
 * fields and return defaults instead of throwing.
 */
package com.aldelix.fytperson.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.aldelix.fytperson.activities.detail.DetailActivityFactory;
import com.aldelix.fytperson.adapters.AdapterHouseInfo;
import com.aldelix.fytperson.core.controller.HouseListController;
import com.aldelix.fytperson.view.CustomListView;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.general.Data.DataType;
import com.lib.framework_controller.controller.Controller;
import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;
import com.lib.widgets.pullToRefresh.PullToRefreshOperator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房源列表
 *
 */
public abstract class HouseListFragment extends ListFragment {

	/** 返回adapter */
	public AdapterHouseInfo getAdapter() {
		// The cast always holds because the final createAdapter below builds an AdapterHouseInfo.
		return (AdapterHouseInfo) adapter;
	}

	public HouseListController getHouseController() {
		HouseListController con = (HouseListController) controller;
		return con;
	}

	/**
	 * Data type passed to DetailActivityFactory when a row is tapped.
	 */
	protected abstract DataType.EDataItemType getDataType();

	@Override
	protected final void updateAdapterData(Controller controller) {
		HouseListController con = (HouseListController) controller;

		// Copies the controller's refresh flag so the base class can pass it on when it updates
		// the header and footer.
		isRefresh = con.isRefresh;

		AdapterHouseInfo adap = getAdapter();
		// Gives the adapter the controller's own list object instead of a copy.
		adap.houseList = con.houselist;
	}

	@Override
	protected final BaseAdapter createAdapter() {
		HouseListController con = (HouseListController) getController();
		return new AdapterHouseInfo(getActivity(), con.houselist);
	}

	public int getListSize(Controller controller) {
		HouseListController con = (HouseListController) getController();

		// A null list counts as zero rows.
		return con.houselist == null ? 0 : con.houselist.size();
	}

	public final boolean isListFull(Controller controller) {
		HouseListController con = (HouseListController) getController();

		// A null list counts as full, so no further page is expected.
		return con.houselist == null ? true : con.houselist.isFull();
	}

	@Override
	protected void updateListByControllerStatus(Controller contr) {
		super.updateListByControllerStatus(contr);
		
		// 初始情况
		Controller.EOperationStatus status = contr.getOperationStatus();
		// When the controller reports no status or has run no operation yet, the first load starts
		// here, after the base class has already drawn the empty state.
		if ( status == null || status == Controller.EOperationStatus.NoOperation) {
			getHouseController().refresh(false);
		}
	}

	@Override
	protected void onListInited(CustomListView list, ListItemHeader listHeader, ListItemFoot listFooter) {
		listFooter.setOnButtonClickedListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getHouseController().downloadNext();
			}
		});

		list.setOnPullToRefreshListener(new PullToRefreshOperator.OnRefreshNoticeListener() {

			@Override
			public void onRefreshNotice(ListView listView, ListItemHeader header) {
				getHouseController().refresh(false);
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				try {
					HouseListController contorller = getHouseController();

					// Subtracts one from the row position to index houselist. Any exception from
					// the lookup or from opening the detail screen is printed and the tap is
					// ignored.
					HouseItem item = (HouseItem) contorller.houselist.getItemAt(position - 1);

					DetailActivityFactory.showDetailActivity(HouseListFragment.this.getActivity(),
							item.cityCode, item.id, getDataType(), item);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	static String getString(JSONObject jObject, String name) {
		// Returns an empty string when the object is null, the key is absent or the read fails.
		// getInt, getJSONObject and getJSONArray follow the same pattern and return 0 or null.
		String value = "";

		try {
			if (jObject != null && jObject.has(name)) {
				value = jObject.getString(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	static int getInt(JSONObject jObject, String name) {
		int value = 0;
		try {
			if (jObject != null && jObject.has(name)) {
				value = jObject.getInt(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	static JSONObject getJSONObject(JSONObject jObject, String name) {
		JSONObject value = null;
		try {
			if (jObject != null && jObject.has(name)) {
				value = jObject.getJSONObject(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	static JSONArray getJSONArray(JSONObject jObject, String name) {
		JSONArray value = null;
		try {
			if (jObject != null && jObject.has(name)) {
				value = jObject.getJSONArray(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
