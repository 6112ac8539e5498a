/*
 * Draws one selectable row of a bar chart: a title, a count with 套, an average price in 元/m² and a
 * background bar whose width scales with the count. The row inflates its content in init, which
 * the constructor runs once and a RectLayoutGroup reruns to clear highlighting. A click reports
 * the row's position and type to the registered listener first, then recolours the freshly
 * inflated views white on red. The listener has to be set before any click or doClick, since
 * neither checks it for null.
 */
package com.aldelix.lib.choose.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.entity.RectInfo;
import com.lib.util.Constants.RectType;
import com.lib.util.Util;

public class RectLayout extends RelativeLayout implements View.OnClickListener {
    private TextView tv_item, tv_item_count, tv_item_unitprice, tv_item_bg;
    private View rl_item_all;
    private RelativeLayout rl_item;
    private RectInfo rectInfo;
    /**
     * Pixel width that a row with the maximum count fills; paired with maxval to scale the bar.
     */
    private double rightWidth;
    private double maxval;
    private RectType rectType;
    /**
     * Index of this row within its group's data list, passed back to the listener unchanged.
     */
    private int position;

    public RectLayout(Context context, RectInfo rectInfo, double rightWidth, double maxval, int position,
                      RectType rectType) {
        super(context);
        this.rectType = rectType;
        this.rectInfo = rectInfo;
        this.rightWidth = rightWidth;
        this.maxval = maxval;
        this.position = position;

        init(context);
    }

    /**
     * Each call inflates a new row with default colors in place of the previous one, then points
     * the view fields at that new row. The click handler in RectLayoutGroup calls this again on
     * every row to reset them.
     */
    public void init(Context context) {
        rl_item_all = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.rect_tiaojian, null);
        rl_item = (RelativeLayout) rl_item_all.findViewById(R.id.rl_item);
        rl_item.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(Util.dipToPix(context, 10), Util.dipToPix(context, 10), Util.dipToPix(context, 10), 0);
        rl_item.setLayoutParams(layoutParams);

        tv_item = (TextView) rl_item_all.findViewById(R.id.tv_item);
        tv_item_count = (TextView) rl_item_all.findViewById(R.id.tv_item_count);
        tv_item_unitprice = (TextView) rl_item_all.findViewById(R.id.tv_item_unitprice);
        tv_item_bg = (TextView) rl_item_all.findViewById(R.id.tv_item_bg);
        tv_item.setTextColor(getResources().getColor(R.color.default_text));
        tv_item_count.setTextColor(getResources().getColor(R.color.gray));
        tv_item_unitprice.setTextColor(getResources().getColor(R.color.gray));
        // A zero count fills only the title, so the count and price views keep whatever text the
        // layout gives them.
        if (rectInfo.getCount() == 0) {
            tv_item.setText(rectInfo.getTitle() + "");
        } else {
            tv_item.setText(rectInfo.getTitle());
            tv_item_count.setText(Util.form(rectInfo.getCount()) + "套");
            tv_item_unitprice.setText(Util.form(rectInfo.getAvgprice()) + "元/m²");
        }
        // Bar width is proportional to this item's count relative to the largest count
        tv_item_bg.getLayoutParams().width = (int) (rectInfo.getCount() * rightWidth / maxval);
        // Removing the old child first keeps exactly one inflated row inside this layout across
        // repeated init calls.
        removeAllViews();
        addView(rl_item_all);
    }

    /**
     * Same steps as onClick, for selecting a row from code; RectLayoutGroup.setData uses it to
     * preselect a position, which also fires the whole listener chain as a real tap would.
     */
    public void doClick() {
        onRectLayoutClickListenner.onRectLayoutClick(position, rectType);

        // Colour 0 is fully transparent, so the bar is hidden and the red row background shows
        // behind the white text.
        tv_item_bg.setBackgroundColor(0);
        tv_item.setTextColor(getResources().getColor(R.color.white));
        tv_item_unitprice.setTextColor(getResources().getColor(R.color.white));
        tv_item_count.setTextColor(getResources().getColor(R.color.white));
        rl_item_all.setBackgroundColor(getResources().getColor(R.color.red_bg));
    }

    @Override
    public void onClick(View v) {
        // The listener runs first: the group resets every row inside it, and colouring afterwards
        // keeps this row highlighted.
        onRectLayoutClickListenner.onRectLayoutClick(position, rectType);
        tv_item_bg.setBackgroundColor(0);
        tv_item.setTextColor(getResources().getColor(R.color.white));
        tv_item_unitprice.setTextColor(getResources().getColor(R.color.white));
        tv_item_count.setTextColor(getResources().getColor(R.color.white));
        rl_item_all.setBackgroundColor(getResources().getColor(R.color.red_bg));
    }

    private onRectLayoutClickListenner onRectLayoutClickListenner;

    public void setRectLayoutListenner(onRectLayoutClickListenner onRectLayoutClickListenner) {
        this.onRectLayoutClickListenner = onRectLayoutClickListenner;
    }

    public interface onRectLayoutClickListenner {
        public void onRectLayoutClick(int position, RectType rectType);
    }
}
