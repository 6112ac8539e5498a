/*
 * Shows a vertical list of selectable range items built from RectInfo data, with an optional
 * bottom row of low and high inputs, and reports every selection to one outside listener. setData
 * rebuilds the item views and wires each one back to this group. An item click returns through
 * onRectLayoutClick, which fills the inputs from that item's bounds and forwards the item's index.
 * Typing in the inputs forwards position -1 with the parsed bounds. The listener must be set
 * before any data with a preselected position is given or any text is typed, because both paths
 * call it without a null check.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.entity.RectInfo;
import com.lib.util.Constants;
import com.lib.util.ToastUtil;
import com.lib.util.Util;

import java.util.ArrayList;

public class TextViewLayoutGroup extends LinearLayout implements TextViewLayout.onRectLayoutClickListenner{
    private LinearLayout ll_bottom;
    private onTextViewLayoutGroupClickListenner onTextViewLayoutGroupClickListenner; //自定义接口
    /**
     * Item views, kept in the same order as the child views that setData adds, so an index here
     * matches getChildAt; the bottom row is added last and has no entry here.
     */
    private ArrayList<TextViewLayout> rectLayouts;
    private ArrayList<RectInfo> rist;
    private double rightWidth;
    private Constants.RectType rectType;

    private RelativeLayout rl_item;
    private TextView tv_item, tv_item_bg, tv_unit;
    private EditText et_low, et_high;

    private Context context;

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after either input changes: init runs again on every item, then both fields are
            // parsed, with an empty field counting as 0. For example, low "50" and an empty high
            // send (-1, type, 50.0, 0.0).
            for (int i = 0; i < rectLayouts.size(); i++) {
                rectLayouts.get(i).init(context);
            }
            double low = 0, high = 0;
            try {
                if (Util.notEmpty(et_low.getText().toString())) {
                    low = Double.parseDouble(et_low.getText().toString());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // A value that does not parse shows a toast and returns before the listener is
                // called, so nothing is reported for that edit.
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
            // Position -1 tells the listener that the range came from the inputs rather than from
            // an item.
            onTextViewLayoutGroupClickListenner.onRectLayoutGroupClick(-1, rectType, low, high);
        }
    };

    public TextViewLayoutGroup(Context context) {
        super(context);
        init(context);
    }

    public TextViewLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rebuilds the group from list, whose elements are used as RectInfo; a null list leaves the
     * current views untouched. position selects an item after the build, and -1 selects none.
     */
    public void setData(ArrayList list, final double rightWidth, Constants.RectType rectType, boolean showBottom, int position) {
        if (list == null) {
            return;
        }
        removeAllViews();
        this.rist = list;
        this.rectType = rectType;
        // The largest count is passed to each item together with rightWidth, so each item receives
        // the same reference value.
        double maxval = getMaxValue(rist);
        this.rightWidth = rightWidth;

        rectLayouts.clear();
        for (int i = 0; i < rist.size(); i++) {
            TextViewLayout rectLayout = new TextViewLayout(context, rist.get(i), rightWidth, maxval, i, rectType);
            rectLayout.setRectLayoutListenner(this);
            rectLayouts.add(rectLayout);
            addView(rectLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        if (showBottom) {
            // The bottom row is inflated anew on each call with showBottom. The unit label follows
            // rectType: 万元 for total price, ㎡ for area and 层 for floor; any other type keeps the
            // layout's own text.
            ll_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian_bottom, null);
            et_low = (EditText) ll_bottom.findViewById(R.id.et_low);
            et_high = (EditText) ll_bottom.findViewById(R.id.et_high);
            tv_unit = (TextView) ll_bottom.findViewById(R.id.tv_unit);
            if (rectType == Constants.RectType.totalprice) {
                tv_unit.setText("万元");
            } else if (rectType == Constants.RectType.area) {
                tv_unit.setText("㎡");
            } else if (rectType == Constants.RectType.floor) {
                tv_unit.setText("层");
            }
            et_low.addTextChangedListener(watcher);
            et_high.addTextChangedListener(watcher);
            addView(ll_bottom);
        }

        // The upper bound keeps position within the item views, so the bottom row is never cast to
        // TextViewLayout.
        if(position != -1 && position < rectLayouts.size()){
            TextViewLayout textViewLayout = (TextViewLayout) getChildAt(position);
            textViewLayout.doClick();
        }
    }

    /**
     * Returns the highest getCount in the list, starting from 0, so an empty list or all-negative
     * counts give 0.
     */
    private double getMaxValue(ArrayList list) {
        ArrayList<RectInfo> rist = list;
        double maxval = 0;
        for (int i = 0; i < rist.size(); i++) {
            maxval = Math.max(maxval, rist.get(i).getCount());
        }
        return maxval;
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        rectLayouts = new ArrayList<>();
    }

    @Override
    public void onRectLayoutClick(int position, final Constants.RectType rectType, boolean isRealClick) {
        for (int i = 0; i < rectLayouts.size(); i++) {
            rectLayouts.get(i).init(context);
        }

        // Setting text here also fires the watcher, so the listener can receive a -1 range call
        // before the positional call at the end of this method.
        if (et_low != null) {
            if (rist.get(position).getStart() > 0) {
                et_low.setText(rist.get(position).getStart() + "");
            } else {
                et_low.setText("");
            }
        }

        if (et_high != null) {
            if (rist.get(position).getEnd() > 0) {
                et_high.setText(rist.get(position).getEnd() + "");
            } else {
                et_high.setText("");
            }
        }

        // Both calls pass start -1. end is -2 for a real click and -1 otherwise, and that value is
        // what tells the two cases apart.
        if (isRealClick) {
            onTextViewLayoutGroupClickListenner.onRectLayoutGroupClick(position, rectType, -1, -2);
        } else {
            onTextViewLayoutGroupClickListenner.onRectLayoutGroupClick(position, rectType, -1, -1);
        }

    }

    public interface onTextViewLayoutGroupClickListenner {
        void onRectLayoutGroupClick(int position, Constants.RectType rectType, double start, double end);//自定义接口，供外接的fragment，activity实现
    }

    public void setTextViewLayoutListenner(onTextViewLayoutGroupClickListenner onRectLayoutGroupClickListenner) {
        this.onTextViewLayoutGroupClickListenner = onRectLayoutGroupClickListenner;
    }

}
