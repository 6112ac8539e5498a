/*
 * Keeps a list header whose height follows a pull gesture and whose text and progress circle show
 * three states: pulling, pulled far enough to release, and refreshing. pullTo sets the height and
 * chooses the release or pull hint by comparing it with normalHeight; resetSize jumps to
 * normalHeight or zero; hideAndAnim shrinks the header to zero over 200 ms and then hides it. Each
 * direct height change first cancels a running shrink so the two never fight over the layout
 * params. The refreshing flag, set only by showProgress, stops the text setters from replacing the
 * progress text.
 */
package com.lib.widgets.pullToRefresh;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的列表头。高度随下拉变化，超过自身的正常高度后提示"松开刷新"，刷新时显示进度圈。
 * <br>由 PullToRefreshOperator 根据手势驱动。
 */
public class ListItemHeader {

	private LinearLayout view;
	private ProgressBar progress;
	private TextView text;

	private String progressText = "正在刷新…";
	private String releaseText = "松开刷新";
	private String pullText = "下拉刷新";

	/** 正常（刷新中）的高度 */
	private int normalHeight;
	private boolean refreshing = false;
	/** 收起的动画，下拉或恢复高度时取消 */
	private ValueAnimator hideAnim = null;

	public ListItemHeader(ListView list) {
		view = new LinearLayout(list.getContext());
		view.setGravity(Gravity.CENTER);
		progress = new ProgressBar(list.getContext(), null, android.R.attr.progressBarStyleSmall);
		view.addView(progress);
		text = new TextView(list.getContext());
		text.setText(pullText);
		view.addView(text);
		progress.setVisibility(View.GONE);

		// 50 dp in pixels, e.g. 100 px at density 2.0; a pull reaching this height is enough to
		// release.
		normalHeight = (int) (50 * list.getResources().getDisplayMetrics().density);
		// Height starts at 0 so the header takes no space until pulled; setHeight casts these
		// params back to AbsListView.LayoutParams.
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
	}

	public View getView() {
		return view;
	}

	/** 刷新时显示的文字 */
	public void setProgressText(String str) {
		progressText = str;
		if (refreshing) {
			text.setText(str);
		}
	}

	/**
	 * @param release 拉够距离后的提示
	 * @param pull 拉动中的提示
	 * @param showRelease 现在是否显示 release 提示
	 */
	public void setUpdateText(String release, String pull, boolean showRelease) {
		releaseText = release;
		pullText = pull;
		if (!refreshing) {
			text.setText(showRelease ? release : pull);
		}
	}

	/** 显示或结束刷新状态 */
	public void showProgress(boolean show) {
		refreshing = show;
		progress.setVisibility(show ? View.VISIBLE : View.GONE);
		text.setText(show ? progressText : pullText);
	}

	/**
	 * @param show true：恢复到正常高度，false：收起
	 */
	public void resetSize(boolean show) {
		cancelHide();
		setHeight(show ? normalHeight : 0);
	}

	/** 以动画收起，然后隐藏 */
	public void hideAndAnim() {
		// Reads the height last set; at 0 or below there is nothing to animate, so the view is
		// only hidden.
		int height = view.getLayoutParams().height;
		if (height <= 0) {
			view.setVisibility(View.GONE);
			return;
		}
		cancelHide();
		hideAnim = ValueAnimator.ofInt(height, 0);
		hideAnim.setDuration(200);
		hideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int h = (Integer) animation.getAnimatedValue();
				setHeight(h);
				// Only the last frame carries the end value 0, so the view is hidden once the
				// shrink completes.
				if (h == 0) {
					view.setVisibility(View.GONE);
				}
			}
		});
		hideAnim.start();
	}

	private void cancelHide() {
		if (hideAnim != null) {
			hideAnim.cancel();
			hideAnim = null;
		}
	}

	public void setVisibility(int visibility) {
		view.setVisibility(visibility);
	}

	boolean isRefreshing() {
		return refreshing;
	}

	/** 跟随下拉的距离；返回是否已拉够，可以松开刷新 */
	boolean pullTo(int height) {
		cancelHide();
		view.setVisibility(View.VISIBLE);
		setHeight(height);
		boolean enough = height >= normalHeight;
		text.setText(enough ? releaseText : pullText);
		return enough;
	}

	private void setHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) view.getLayoutParams();
		// Negative heights are clamped to 0.
		lp.height = Math.max(height, 0);
		view.setLayoutParams(lp);
	}
}
