/*
 * Shows a pull-to-refresh list of sale or lease houses for one area (haId) of a city, and opens a
 * house's detail page when its row is tapped. showActivity packs the city, area, title, sale flag
 * and an optional GpsHouseCondition into an Intent, which createByIntent reads back; onRestore
 * reads the same keys from saved state. initViewAfterDataIniter then takes a HouseListController
 * held in the application data (one slot for sale, one for lease), creating it if the slot is
 * empty, and attaches the adapter and a status listener. Each status change calls updateView,
 * which rebinds the list, sets the header and footer, and starts the first load while the
 * controller is still idle. exit detaches the listener, cancels and releases the controller, and
 * empties its slot.
 */
package com.aldelix.fytperson.activities.nearList;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.aldelix.fytperson.activities.detail.HouseDetailActivity;
import com.aldelix.fytperson.adapters.AdapterHouseInfo;
import com.aldelix.fytperson.classes.SetListGetState;
import com.aldelix.fytperson.core.controller.HouseListController;
import com.aldelix.fytperson.view.CustomListView;
import com.belvetra.fytperson.Data.Condition.GpsHouseCondition;
import com.belvetra.fytperson.Data.Condition.HouseCondition;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.general.Data.DataType;
import com.syreLio.R;
import com.lib.activities.ActivityFramework;
import com.lib.framework_controller.controller.ControlListener;
import com.lib.framework_controller.controller.Controller;
import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;
import com.lib.widgets.pullToRefresh.PullToRefreshOperator;

public class NearHouseListActivity extends ActivityFramework {

	private CustomListView list = null; // 用户显示数据列表
	private String haId = null;	// 小区ID
	/**
	 * Optional preset query; null when the first showActivity overload was used, in which case
	 * createCondition builds a new one.
	 */
	private GpsHouseCondition condition = null;
	private String cityCode = null;		//城市编号
	private boolean isSale = true;		//是否是出售信息
	/**
	 * Created once per activity and given this activity as owner; exit clears the owner and drops
	 * the reference.
	 */
	private ControlListener listener = null;
	/**
	 * Copied from controller.isRefresh on each updateView and passed on to SetListGetState.
	 */
	private boolean isRefresh;
	private String title = null;
	private ListItemFoot  listFooter =  null ; //底部加载视图
	private ListItemHeader   listHeader = null;  ; //顶部加载视图
	/**
	 * Shared with the application data rather than owned here, so a controller left in its slot is
	 * picked up again by the next instance.
	 */
	private HouseListController controller = null; // 数据获取控件器
	private AdapterHouseInfo adapter = null;
	private CityApplication app = null;

	
	/**
	 * Throws NullPointerException when cityCode or haId is null or empty; title may be null and
	 * then shows as an empty title.
	 */
	public static void showActivity(Context context,String cityCode, String haId, String title, boolean isSale ) {
		if ( cityCode ==null || cityCode.length()==0 )
		{
			throw new NullPointerException( "can not show HouseListActivity, because of param cityCode is null!");
		}
		if ( haId ==null|| haId.length()==0 )
		{
			throw new NullPointerException( "can not show HouseListActivity, because of param cityCode is null!");
		}
		
		Intent intent = new Intent();
		intent.setClass( context, NearHouseListActivity.class );
		intent.putExtra("city", cityCode);
		intent.putExtra("ha", haId);
		intent.putExtra("isSale", isSale);
		intent.putExtra("title", title);
		
		context.startActivity(intent);
	}
	
	/**
	 * Same as the overload above, but also passes a preset condition under "condition", which
	 * createByIntent reads back with getSerializableExtra.
	 */
	public static void showActivity(Context context,String cityCode, String haId, String title, boolean isSale ,GpsHouseCondition condition) {
		if ( cityCode ==null || cityCode.length()==0 )
		{
			throw new NullPointerException( "can not show HouseListActivity, because of param cityCode is null!");
		}
		if ( haId ==null|| haId.length()==0 )
		{
			throw new NullPointerException( "can not show HouseListActivity, because of param cityCode is null!");
		}
		
		Intent intent = new Intent();
		intent.setClass( context, NearHouseListActivity.class );
		intent.putExtra("city", cityCode);
		intent.putExtra("condition",condition);
		intent.putExtra("ha", haId);
		intent.putExtra("isSale", isSale);
		intent.putExtra("title", title);
		
		context.startActivity(intent);
	}


	@Override
	protected void createByIntent(Intent intent) {
		// Keys must match those written by showActivity; isSale falls back to true when the extra
		// is absent.
		cityCode = intent.getStringExtra("city");
		haId = intent.getStringExtra("ha");
		condition = (GpsHouseCondition) intent.getSerializableExtra("condition");
		title = intent.getStringExtra("title");
		isSale = intent.getBooleanExtra("isSale", true);
	}


	@Override
	protected void onRestore(Bundle bundle) {
		// Reads the keys written by onSaveStatus; title stays null if it was not saved.
		cityCode = bundle.getString("city");
		haId = bundle.getString("ha");
		title = bundle.getString("title");
		isSale = bundle.getBoolean("isSale", true);
	}


	@Override
	protected void onSaveStatus(Bundle bundle) {
		bundle.putString("city", cityCode );
		bundle.putString("ha", haId);
		// A null title is not written, so after a restore it reads back as null and the title view
		// is set to "".
		if ( title != null )
		{
			bundle.putString("title", title);
		}
		bundle.putBoolean("isSale", isSale);
	}


	@Override
	public void initView() {
		app = (CityApplication) getApplication();
		setContentView(R.layout.activity_houselist);
		// 返回按钮
		ImageButton backBtn = (ImageButton) this.findViewById( R.id.backBtn );
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearHouseListActivity.this.exit();
			}
		});
		
		this.list = (CustomListView) this.findViewById(R.id.list);
		listFooter = list.getFooter(); //底部视图
		listHeader = list.getHeader();
		
		listHeader.setProgressText(getString(R.string.refreshing));
		listHeader.setUpdateText(getString(R.string.releaseToRefresh),
				getString(R.string.pullUpToRefresh), false); // 提示语句

		this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> arg0, View view, int position,	long arg3) 
			{
				// Taps on the pull-to-refresh header or the footer are not house rows and are
				// ignored.
				if ( view == listHeader.getView() ||view == listFooter)
				{
					return;
				}
				
				// Positions count the header row, so one is subtracted: tapping the first house
				// (position 1) reads item 0.
				ResultItem item = adapter.houseList.getItemAt( position-1 ); // header，footer也是index
				
				if ( isSale )
				{
					HouseDetailActivity.showDetailActivity( NearHouseListActivity.this, cityCode, item.id,	DataType.EDataItemType.SaleHouse, item );
				}
				else
				{
					HouseDetailActivity.showDetailActivity( NearHouseListActivity.this, cityCode,item.id, DataType.EDataItemType.LeaseHouse, item );
				}
			}
		});
		
		this.list.setOnPullToRefreshListener( new PullToRefreshOperator.OnRefreshNoticeListener() {
			@Override
			public void onRefreshNotice(ListView view, ListItemHeader header) {
				// Re-runs the controller's current query; results come back through the status
				// listener, which calls updateView.
				controller.refresh(false); //刷新
			}
		});
		
		//设置顶部条颜色
		this.setTopBarColorId(R.color.top_bar_bg);
	}

	@Override
	protected Dialog createDialog(int id) {
		// This screen uses no dialogs, so every id gets null.
		return null;
	}
	
	private void updateView() 
	{
		Controller.EOperationStatus status 	= controller.getOperationStatus(); 
		ResultItemList list 		= controller.houselist;	 //房源列表
		
		// With no list yet, index 0 and isFull true are passed to the header/footer logic.
		int index = 0;
		boolean isFull = true;
		if ( list != null)
		{
			index  = list.size();
			isFull = list.isFull(); 
		}
		
		//更新列表
		updateList(); 

		//判断加载状态
		this.isRefresh = this.controller.isRefresh;
		// The item count, completeness, status and last result decide what the header and footer
		// show.
		SetListGetState.setHeaderAndFooterByControllerStatus( this, adapter, listHeader, listFooter, index, isFull, status, controller.getLastResult(), null, this.isRefresh );
		//如果是数据为空
		if ( status==null || status == Controller.EOperationStatus.NoOperation ) 
		{
			// Only while the controller has done nothing yet is the query built and the first load
			// started; on later status changes this branch is skipped.
			controller.setCondition( createCondition() ); //创建查询条件
			controller.refresh(false); //刷新
		}
	}
	
	@Override
	protected void initViewAfterDataIniter(final boolean isResumed, Bundle resumeData, Intent intent) {
		
		TextView textView_title = (TextView) findViewById( R.id.title);
		
		if ( title != null )
		{
			textView_title.setText(title);
		}
		else
		{
			textView_title.setText("");
		}
		//添加数据更新监听
        if (listener == null) {
			// The guard keeps a single listener even when this method runs again on resume.
			listener = new ControlListener() {
				@Override
				public void onStatusChanged( Controller controller, Controller.EOperationStatus state ) 
				{
					updateView(); //状态更新的时候更新view
				}
			};
			listener.owner = this;
		}
        
        // Sale and lease lists use separate controller slots, so opening one kind does not disturb
        // the other's data.
        if ( isSale )
		{
			if ( app.data.saleHouseListController_ha== null )
			{
				app.data.saleHouseListController_ha= new HouseListController( app );
			}
			controller = app.data.saleHouseListController_ha;
		}
		else
		{
			if ( app.data.leaseHouseListController_ha== null )
			{
				app.data.leaseHouseListController_ha= new HouseListController( app );
			}
			controller = app.data.leaseHouseListController_ha;
		}
	
		
		// The adapter is built once over the controller's current list; updateList later swaps in
		// a new list object if the controller replaces it.
		if (adapter == null) 
		{
			adapter = new AdapterHouseInfo(this, controller.houselist);
			list.setAdapter(adapter);
		}
		
		// A failure to register is only printed; updateView still runs below.
		try 
		{
			controller.addExcuteListener(listener);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		// This first call starts the initial load when the controller is idle.
		updateView();
	}  

	
	/**
	 * Fills in and returns the very condition object passed by the caller, so the controller and
	 * this field share one instance. When no condition was supplied, a new one is created.
	 */
	private HouseCondition createCondition() 
	{
		if ( condition == null )
		{
			condition = new GpsHouseCondition(null);
		}
		// These three fields are overwritten on every call, so a preset condition keeps its other
		// settings but always takes this activity's city, sale flag and area.
		condition.cityCode = cityCode;
		condition.isSale = isSale;
		condition.ha = haId;   
		
		return condition;
	}
	
	
	private void updateList() { 
		
		ResultItemList list = controller.houselist; 
		
		// Compares by reference: a different list object is handed to the adapter with
		// replaceList, while the same object only needs a redraw.
		if (adapter.getList() != list) 
		{
			adapter.replaceList( list );
		}
		else 
		{
			adapter.notifyDataSetChanged();
		}
	}

	
	@Override
	public void exit() 
	{
		// The listener loses its owner and is removed before the controller is released below.
		if ( controller !=null && listener != null )
		{
			listener.owner = null;
			controller.cancel();
			controller.removeListener( listener );
			listener = null;
		}
		
		// Releasing the controller and emptying its slot makes the next opening create a fresh one
		// in initViewAfterDataIniter.
		if ( isSale )
		{
			if ( app.data.saleHouseListController_ha != null )
			{
				app.data.saleHouseListController_ha.release();
			}
			app.data.saleHouseListController_ha= null;
		}
		else
		{
			if ( app.data.leaseHouseListController_ha != null )
			{
				app.data.leaseHouseListController_ha.release();
			}
			app.data.leaseHouseListController_ha= null;
		}
		
		super.exit();
	}

}
