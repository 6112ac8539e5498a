/*
 * Sets the look of a pull-to-refresh list from one controller status, after first notifying the
 * adapter so the rows match the data. While an operation runs, progress shows in the header for a
 * refresh or in the footer for a next page. For any other status, the header collapses and a
 * load-more footer appears only when rows exist and more may follow. The empty view shows only
 * after a successful empty result, and a failure shows its error text as a toast.
 */
package com.aldelix.fytperson.classes;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lib.framework_controller.Data.ExcuteResult;
import com.lib.framework_controller.controller.Controller;
import com.lib.widgets.pullToRefresh.ListItemFoot;
import com.lib.widgets.pullToRefresh.ListItemHeader;

/**
 * 按列表控制者的状态设置下拉刷新列表的头、尾和"无结果"提示
 */
public class SetListGetState {

	/**
	 * @param size			列表中已有的记录数
	 * @param isFull		是否已没有后续数据
	 * @param noResultLayout	无结果时显示的布局，可为 null
	 * @param isRefresh		true：正在进行的是刷新（列表头显示进度），false：加载下一页（列表尾显示进度）
	 */
	public static void setHeaderAndFooterByControllerStatus(Context context, BaseAdapter adapter,
			ListItemHeader header, ListItemFoot footer, int size, boolean isFull,
			Controller.EOperationStatus status, ExcuteResult result, LinearLayout noResultLayout,
			boolean isRefresh) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (status == Controller.EOperationStatus.Operatting) {
			if (isRefresh) {
				// 刷新中：列表头展开并显示进度，列表尾收起
				header.setVisibility(View.VISIBLE);
				header.resetSize(true);
				header.showProgress(true);
				// Hiding the footer during a refresh keeps two progress indicators from showing at
				// once.
				footer.setVisibility(View.GONE);
			} else {
				// 加载下一页：列表尾显示正在加载
				footer.setVisibility(View.VISIBLE);
				footer.showInfo(true);
			}
			if (noResultLayout != null) {
				noResultLayout.setVisibility(View.GONE);
			}
			// Returning early keeps the empty view and failure toast below from firing while an
			// operation is still running.
			return;
		}

		// 操作结束（或还未开始）：收起列表头，还有后续数据时显示"加载更多"
		header.showProgress(false);
		header.hideAndAnim();
		// With size 0 the footer stays hidden even when isFull is false, so an empty list offers
		// no load-more.
		if (size > 0 && !isFull) {
			footer.showInfo(false);
			footer.setVisibility(View.VISIBLE);
		} else {
			footer.setVisibility(View.GONE);
		}

		if (noResultLayout != null) {
			// Any status other than Succeed hides the empty view, even when size is 0.
			noResultLayout.setVisibility(status == Controller.EOperationStatus.Succeed && size == 0
					? View.VISIBLE : View.GONE);
		}

		if (status == Controller.EOperationStatus.Failed && context != null) {
			String msg = (result != null) ? result.errorDescription : null;
			// A missing or empty description falls back to the generic message.
			if (msg == null || msg.length() == 0) {
				msg = "数据获取失败，请稍后再试";
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
