/*
 * A ListView for house-source results that adds a pull-to-refresh header and a load-more footer,
 * and reports refresh, load-more, tap and long-press to one ActionListener along with the list's
 * Type. setListType must be called once before use: it creates the adapter, wires the adapter's
 * data-changed callback to the header and footer, builds both in initPullToRefresh, sets the
 * adapter and installs the click listeners. Until then the adapter, header and footer are null.
 * Whenever the adapter reports data, the footer shows only while fewer items are loaded than the
 * total, and the header stops its progress and hides.
 */
package com.lib.fyt.HouseSource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lib.fyt.HouseSource.Data.ResultItem;
import com.lib.fyt.HouseSource.Data.ui.HouseSourceListAdapter;
import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;
import com.lib.widgets.pullToRefresh.PullToRefreshOperator;

import java.util.List;

/**
 * 房源信息的listview
 * <br>用于房屋信息显示及交互
 */
public class HouseSourceListView extends ListView
{

	/** 适配器 */
	private HouseSourceListAdapter adapter = null;
	
	/** 列表显示数据类型 */
	private Type type = null; 
	
	/** 最后长按的房源项 */
	private ResultItem longPressedItem = null;
	
	/** 动作监听器 */
	private ActionListener listener = null;
	
	/**
	 * Drives the pull gesture on the header, and its refresh notice is forwarded to the listener
	 * as onRefreshRequest.
	 */
	PullToRefreshOperator operator = null;
	
	/**
	 * Load-more row below the data; its button asks the listener for more items.
	 */
	private ListItemFoot footer = null;
	
	/**
	 * Refresh row added as the list's first header, so data rows start at list position 1.
	 */
	ListItemHeader header = null;
	
	/**
	 * 房源信息的数据类型
	 */
	public enum Type
	{
		TYPE_HA,
		TYPE_LEASE, //出租
		TYPE_SALE
	}
	
	/**
	 * Every callback carries the list's Type; while no listener is set, events are dropped
	 * silently.
	 */
	public interface ActionListener
	{
		/** 要求开始刷新 */
		public void onRefreshRequest(Type type);
		/**要求属于更多的列表*/
		public void onReadMoreRequest(Type type);
		/** 项目按下 */
		public void onItemPressed(ResultItem item, Type type);
		/** 项长按 */
		public void onItemLongPressed(ResultItem item, Type type);
	}
	
	public HouseSourceListView(Context context)
	{
		super(context);
	}
	
	public HouseSourceListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public HouseSourceListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/** 
	 * 获取最后长按事件对应的房源项 
	 * @return null：无长按
	 */
	public ResultItem getLastLongPressedItem()
	{
		return longPressedItem;
	}
	
	/**
	 * 设置动作监听器
	 * @param listener
	 */
	public void setActionListener(ActionListener listener)
	{
		this.listener = listener;
	}
	
	
	/**
	 * 获取控件的数据适配器
	 * @return
	 */
	@Override
	public HouseSourceListAdapter getAdapter()
	{
		// Returns null until setListType has created the adapter.
		return adapter;
	}
	
	/** 
	 * 设置列表的种类
	 * <br>设置adapter
	 * @param type 这个值后来再设置的将不起作用
	 */
	public void setListType(Type type)
	{
		// Only the first non-null type takes effect and later calls return at once, so the header,
		// footer and click listeners are added only once.
		if (type == null || this.type != null)
		{
			return ;
		}
		
		this.type = type;
		
		if (type == Type.TYPE_HA)
		{
			adapter = new HouseSourceListAdapter<>(getContext());
		}
		else if (type == Type.TYPE_LEASE)
		{
			adapter = new HouseSourceListAdapter<>(getContext());
		}
		else if (type == Type.TYPE_SALE)
		{
			adapter = new HouseSourceListAdapter<>(getContext());
		}
		
		
		if (adapter != null)
		{
			adapter.setOnDataChangedListener(new HouseSourceListAdapter.OnDataChangedListener()
			{
				@Override
				public void onDataChanged(HouseSourceListAdapter adapter, List data, int totalSize)
				{
					//刷新完成
					if (data == null || data.isEmpty() || data.size() >= totalSize)
					{
						footer.showInfo(false);
						footer.setVisibility(View.GONE);
					}
					else
					{
						footer.showInfo(false);
						footer.setVisibility(View.VISIBLE);
					}
						
					// The refresh header is reset on every data change, whether or not a refresh
					// was running.
					header.resetSize(false);
					//关闭正在刷新的标识
					header.showProgress(false);
					//头恢复
					header.hideAndAnim();
				}
			});
			
			// The header and footer are added before setAdapter, which older Android versions
			// require for addHeaderView and addFooterView.
			initPullToRefresh();
			setAdapter(adapter);
			initListClickListener();
		}
		
	}
	
	/**
	 * 获取Listview在创建的时候被定义为哪一种类型
	 * @return possible value { LEASE, HA, SALE }
	 */
	public Type getListType()
	{
		return type;
	}
	
	
	/**
	 * 初始化下拉更新 
	 * 
	 */
	private void initPullToRefresh()
	{
		//列表头
		header = new ListItemHeader(this);
		this.addHeaderView(header.getView());
		header.setProgressText("downloadding");
		// The header starts hidden and is shown by the pull-to-refresh operator as the user pulls.
		header.setVisibility(View.GONE);
		
		//列表头操作器Operator
		operator = new PullToRefreshOperator(this, header);
		operator.setOnRefreshListener(new PullToRefreshOperator.OnRefreshNoticeListener()
		{
			
			@Override
			public void onRefreshNotice(ListView list, ListItemHeader vheader)
			{
				if(listener != null)
				{
					listener.onRefreshRequest(type);
				}
			}
		});
		//列表尾
		footer = new ListItemFoot(getContext());
		this.addFooterView(footer);
		footer.setVisibility(View.GONE);
		footer.setOnButtonClickedListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(listener!= null)
				{
					listener.onReadMoreRequest(type);
				}
				// The footer switches to its loading state right after the request; onDataChanged
				// sets it back with showInfo(false) once data arrives.
				footer.showInfo(true);
			}
		});
	}
	
	/**
	 * 刷新尾显示状态
	 * <br>刷新footer
	 */
	public void refreshFooterStatus(boolean showLoadding)
	{
		// Must not be called before setListType, because footer and adapter are null until then;
		// it compares the loaded count with getTotalSize.
		footer.showInfo(showLoadding);
		List<ResultItem> data =  adapter.getList();
		
		if (data.size() < adapter.getTotalSize())
		{
			if(this.indexOfChild(footer) == -1)
			{
				footer.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(this.indexOfChild(footer) != -1)
				footer.setVisibility(View.GONE);
		}
	}
	
	private void initListClickListener()
	{
		//事件，位置中包含列表头，需减一
		setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id)
			{
				try
				{
					List<ResultItem> data =  adapter.getList();
					// The index counts the header row, so index 1 is data item 0. A tap on the
					// header (index 0) or on the footer (index size + 1) throws an out-of-range
					// exception, which is caught and printed.
					if(listener != null) listener.onItemPressed(data.get(index - 1), type);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id)
			{
				try
				{
					List<ResultItem> data =  adapter.getList();
					// Stored before the callback so that getLastLongPressedItem returns it
					// afterwards.
					longPressedItem = data.get(index - 1);
					if(listener != null) listener.onItemLongPressed(longPressedItem, type);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// Returning false leaves the long click unconsumed, so the ListView goes on to
				// show its context menu if one is registered, and that menu can read
				// getLastLongPressedItem.
				return false;
			}
		});
	}
}
