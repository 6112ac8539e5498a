/*
 * Stand-in for AlphaTabs' AlphaTabsIndicator, written from this project's callers: a horizontal
 * LinearLayout whose direct children are the tabs. The first tab starts selected. A tap on child i,
 * or setTabCurrenItem(i), selects tab i and calls the listener's onTabSelected(i).
 */
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaTabsIndicator extends LinearLayout {
    private OnTabChangedListner listener;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(index);
                }
            });
        }
        select(0);
    }

    public void setOnTabChangedListner(OnTabChangedListner listener) {
        this.listener = listener;
    }

    public void setTabCurrenItem(int tabNum) {
        select(tabNum);
        if (listener != null) {
            listener.onTabSelected(tabNum);
        }
    }

    private void select(int tabNum) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == tabNum);
            tab.setAlpha(i == tabNum ? 1f : 0.5f);
        }
    }
}
