/*
 * Binds the row views of a house list item into a HouseListAdapter.ViewHolder and later releases
 * them. The constructor looks up each view by its resource id in the source view and assigns it to
 * the matching holder field. unbind clears the same fields and the stored target, so it can
 * succeed only once per binding.
 */
package com.aldelix.lib.choose.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

/**
 * @Desc 描述：HouseListAdapter.ViewHolder 的视图绑定
 */
public class HouseListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, and that null is how a second unbind call
     * is detected.
     */
    private HouseListAdapter.ViewHolder target;

    @UiThread
    public HouseListAdapter$ViewHolder_ViewBinding(HouseListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent from
        // source or the view is not of the given class. Every layout used with this holder must
        // therefore contain all ten ids, including tx_del and item_collect_list_container.
        target.tx_house_title = Utils.findRequiredViewAsType(source, R.id.tx_house_title, "field 'tx_house_title'", TextView.class);
        target.tx_house_main_info = Utils.findRequiredViewAsType(source, R.id.tx_house_main_info, "field 'tx_house_main_info'", TextView.class);
        target.tx_house_haname = Utils.findRequiredViewAsType(source, R.id.tx_house_haname, "field 'tx_house_haname'", TextView.class);
        target.tx_house_price = Utils.findRequiredViewAsType(source, R.id.tx_house_price, "field 'tx_house_price'", TextView.class);
        target.tx_house_price_unit = Utils.findRequiredViewAsType(source, R.id.tx_house_price_unit, "field 'tx_house_price_unit'", TextView.class);
        target.img_house = Utils.findRequiredViewAsType(source, R.id.img_house, "field 'img_house'", ImageView.class);
        target.tx_house_address = Utils.findRequiredViewAsType(source, R.id.tx_house_address, "field 'tx_house_address'", TextView.class);
        target.tx_house_refresh_time = Utils.findRequiredViewAsType(source, R.id.tx_house_refresh_time, "field 'tx_house_refresh_time'", TextView.class);
        target.tx_del = Utils.findRequiredViewAsType(source, R.id.tx_del, "field 'tx_del'", TextView.class);
        target.item_collect_list_container = Utils.findRequiredViewAsType(source, R.id.item_collect_list_container, "field 'item_collect_list_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HouseListAdapter.ViewHolder target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the guard above stops any later call.
        this.target = null;

        // Nulling each field drops the holder's references to the row views.
        target.tx_house_title = null;
        target.tx_house_main_info = null;
        target.tx_house_haname = null;
        target.tx_house_price = null;
        target.tx_house_price_unit = null;
        target.img_house = null;
        target.tx_house_address = null;
        target.tx_house_refresh_time = null;
        target.tx_del = null;
        target.item_collect_list_container = null;
    }
}
