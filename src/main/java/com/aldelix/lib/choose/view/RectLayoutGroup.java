/*
 * Stacks one RectLayout row per RectInfo vertically, optionally followed by a bottom bar for a
 * typed low/high range or a custom-range button, and keeps a single row highlighted. setData
 * rebuilds everything from a list. Each row reports its clicks here, where all rows are reset, the
 * range boxes are filled from the item's start and end, and the outer listener gets the position.
 * Range submissions and the custom button reach the same listener with position -1. The outer
 * listener must be set before setData is called with a preselected position, because preselection
 * runs the whole click chain.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.entity.RectInfo;
import com.lib.util.Constants.RectBottom;
import com.lib.util.Constants.RectType;
import com.lib.util.ToastUtil;
import com.lib.util.Util;

import java.util.ArrayList;

public class RectLayoutGroup extends LinearLayout implements RectLayout.onRectLayoutClickListenner {
    private Context context;
    private ArrayList<RectInfo> rist;
    private TextView tv_item, tv_item_bg, tv_unit, tv_submit;
    private RelativeLayout rl_item;
    private LinearLayout ll_bottom;
    private EditText et_low, et_high;
    private double rightWidth;
    private RectType rectType;
    private ArrayList<RectLayout> rectLayouts;

    public RectLayoutGroup(Context context) {
        super(context);
        init(context);
    }

    public RectLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Largest count in the list, starting from 0, so an empty list or all-zero counts give 0; this
     * becomes the full-width mark for every row's bar.
     */
    private double getMaxValue(ArrayList rist) {
        double maxval = 0;
        for (int i = 0; i < rist.size(); i++) {
            maxval = Math.max(maxval, ((RectInfo) rist.get(i)).getCount());
        }
        return maxval;
    }

    /**
     * Convenience overloads fill in defaults down the chain: isSale true, hasSet false, then empty
     * low and high strings.
     */
    public void setData(ArrayList rist, double rightWidth, RectType rectType, RectBottom rectBottom, int position) {
        setData(rist, rightWidth, rectType, rectBottom, position, true);
    }

    public void setData(ArrayList rist, double rightWidth, RectType rectType, RectBottom rectBottom, int position,
        boolean isSale) {
        setData(rist, rightWidth, rectType, rectBottom, position, isSale, false);
    }

    public void setData(ArrayList rist, double rightWidth, RectType rectType, RectBottom rectBottom, int position,
        boolean isSale, boolean hasSet) {
        setData(rist, rightWidth, rectType, rectBottom, position, isSale, hasSet, "", "");
    }

    public void setData(ArrayList rist, double rightWidth, RectType rectType, RectBottom rectBottom, int position, boolean isSale, boolean hasSet, String low, String high) {
        // A null list returns early and leaves the previous rows on screen; an empty list clears
        // them and builds no bottom bar.
        if (rist == null)
            return;
        removeAllViews();
        this.rist = rist;
        this.rectType = rectType;
        double maxval = getMaxValue(this.rist);
        this.rightWidth = rightWidth;
        // rectLayouts mirrors the row children in order, so list index, child index and the
        // position given to each row all agree.
        rectLayouts.clear();

        for (int i = 0; i < rist.size(); i++) {
            RectLayout rectLayout = new RectLayout(context, (RectInfo) rist.get(i), rightWidth, maxval, i, rectType);
            rectLayout.setRectLayoutListenner(this);
            rectLayouts.add(rectLayout);
            addView(rectLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // At this point only rows are children, so getChildCount() > 0 means at least one row was
        // added.
        if ((rectBottom == RectBottom.input) && (getChildCount() > 0)) {
            ll_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_bottom, null);
            ll_bottom.findViewById(R.id.ll_input).setVisibility(View.VISIBLE);
            ll_bottom.findViewById(R.id.tv_custom).setVisibility(View.GONE);
            et_low = (EditText) ll_bottom.findViewById(R.id.et_low);
            et_high = (EditText) ll_bottom.findViewById(R.id.et_high);
            tv_unit = (TextView) ll_bottom.findViewById(R.id.tv_unit);
            tv_submit = (TextView) ll_bottom.findViewById(R.id.tv_submit);
            et_high.clearFocus();
            et_low.clearFocus();
            // The unit label depends on the type and, for total price, on sale versus rent; other
            // types keep the layout's own unit text.
            if (rectType == RectType.totalprice) {
                if (isSale) {
                    tv_unit.setText("万元");
                } else {
                    tv_unit.setText("元/月");
                }
            } else if (rectType == RectType.area) {
                tv_unit.setText("㎡");
            }

            if (Util.notEmpty(low)) {
                et_low.setText(Util.form(low));
            }

            if (Util.notEmpty(high)) {
                et_high.setText(Util.form(high));
            }

            tv_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty box leaves its bound at 0, which is how the callback receives an
                    // open end. Example: low 50 and an empty high send (-1, type, 50.0, 0.0); both
                    // empty or both 0 are rejected with a toast.
                    double low = 0;
                    double high = 0;
                    try {
                        if (Util.notEmpty(et_low.getText().toString())) {
                            low = Double.parseDouble(et_low.getText().toString());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtil.show("请输入正确的最小值");
                        return;
                    }

                    try {
                        if (Util.notEmpty(et_high.getText().toString())) {
                            high = Double.parseDouble(et_high.getText().toString());
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        ToastUtil.show("请输入正确的最大值");
                        return;
                    }

                    if (low == 0 && high == 0) {
                        ToastUtil.show("请输入正确的最大最小值");
                        return;
                    } else {
                        onRectLayoutGroupClickListenner.onRectLayoutGroupClick(-1, rectType, low, high);
                    }
                }
            });
            addView(ll_bottom);
        } else if ((rectBottom == RectBottom.custom) && (getChildCount() > 0)) {
            ll_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_bottom, null);
            ll_bottom.findViewById(R.id.ll_input).setVisibility(View.GONE);
            TextView tv_custom = (TextView) ll_bottom.findViewById(R.id.tv_custom);
            tv_custom.setVisibility(View.VISIBLE);
            tv_custom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 for both bounds marks a request for a custom range rather than actual
                    // values.
                    onRectLayoutGroupClickListenner.onRectLayoutGroupClick(-1, rectType, -1, -1);
                }
            });
            addView(ll_bottom);
        }

        // Rows were added before the bottom bar, so child index position is the row at that index.
        // doClick runs onRectLayoutClick here, which resets the rows, fills the range boxes and
        // calls the outer listener.
        if ((position != -1) && (position < rectLayouts.size())) {
            RectLayout rectLayout = (RectLayout) getChildAt(position);
            rectLayout.doClick();
        }
    }

    private onRectLayoutGroupClickListenner onRectLayoutGroupClickListenner;

    public void setRectLayoutListenner(onRectLayoutGroupClickListenner onRectLayoutGroupClickListenner) {
        this.onRectLayoutGroupClickListenner = onRectLayoutGroupClickListenner;
    }

    public interface onRectLayoutGroupClickListenner {
        public void onRectLayoutGroupClick(int position, RectType type, double low, double high);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        rectLayouts = new ArrayList<RectLayout>();
    }

    @Override
    public void onRectLayoutClick(int position, RectType rectType) {
        // Reset every item to its unselected look before the clicked one highlights itself
        for (int i = 0; i < rectLayouts.size(); i++) {
            rectLayouts.get(i).init(context);
        }
        // et_low and et_high are non-null once an input bottom bar has been built; a zero start or
        // end clears the box instead of showing 0.
        if (et_low != null) {
            if (rist.get(position).getStart() != 0) {
                et_low.setText(Util.form("" + rist.get(position).getStart()));
            } else {
                et_low.setText("");
            }
        }
        if (et_high != null) {
            if (rist.get(position).getEnd() != 0) {
                et_high.setText(Util.form("" + rist.get(position).getEnd()));
                // A title containing 以上 ("and above") names an open-ended bracket, so the high box
                // is cleared even though the item has an end value.
                String title = rist.get(position).getTitle();
                if (title != null && title.contains("以上")) {
                    et_high.setText("");
                }
            } else {
                et_high.setText("");
            }
        }
        // The -1 bounds tell the outer listener that the choice is a preset row, given by its
        // index, not typed values.
        onRectLayoutGroupClickListenner.onRectLayoutGroupClick(position, rectType, -1, -1);
    }
}
