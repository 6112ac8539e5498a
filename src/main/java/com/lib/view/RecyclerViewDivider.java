/*
 * Draws solid divider bars in one Paint color between RecyclerView items. getItemOffsets reserves
 * dividerSize pixels after each item, and onDraw paints a bar into exactly that gap for each
 * attached child. Both methods pick the edge from the same orientation test, and they must keep
 * agreeing or bars will overlap the items.
 */
package com.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线
 * orientation为LinearLayoutManager.HORIZONTAL(0)时在每项下方画横线，
 * 为LinearLayoutManager.VERTICAL(1)时在每项右侧画竖线。
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

	private int mOrientation;
	private int mDividerSize;
	private Paint mPaint;

	/**
	 * @param context
	 * @param orientation 分割线方向
	 * @param dividerSize 分割线粗细，单位px
	 * @param dividerColor 分割线颜色
	 */
	public RecyclerViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
		mOrientation = orientation;
		mDividerSize = dividerSize;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(dividerColor);
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// HORIZONTAL adds space under each item; any other value, VERTICAL included, adds space to
		// the item's right.
		if (mOrientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, 0, mDividerSize);
		} else {
			outRect.set(0, 0, mDividerSize, 0);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Only children currently laid out are visited, and each of them, the last included, gets
		// a bar.
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.HORIZONTAL) {
				int left = parent.getPaddingLeft();
				int right = parent.getWidth() - parent.getPaddingRight();
				// Starting below the bottom margin puts the bar inside the space reserved by
				// getItemOffsets; it spans the list's width inside its padding.
				int top = child.getBottom() + params.bottomMargin;
				c.drawRect(left, top, right, top + mDividerSize, mPaint);
			} else {
				int top = parent.getPaddingTop();
				int bottom = parent.getHeight() - parent.getPaddingBottom();
				// Mirrors the case above: the bar starts past the right margin and spans the
				// list's height inside its padding.
				int left = child.getRight() + params.rightMargin;
				c.drawRect(left, top, left + mDividerSize, bottom, mPaint);
			}
		}
	}
}
