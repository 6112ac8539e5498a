/*
 * Connects HouseListActivity to its layout: the constructor finds each required view by id under a
 * root view, stores it in an activity field, and sends clicks on five views to the activity's
 * handler methods. Views that carry a listener are also kept in the view* fields so unbind() can
 * detach them later. unbind() then nulls every field it set and removes the listeners. It is
 * single-use, because a second call throws.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldelix.lib.choose.R;

public class HouseListActivity_ViewBinding implements Unbinder {
  private HouseListActivity target;

  private View viewTxMap;

  private View viewTxRank;

  private View viewImgBack;

  private View viewTxSave;

  private View viewTxSelect;

  @UiThread
  public HouseListActivity_ViewBinding(HouseListActivity target) {
    // Uses the window's decor view as the search root, so the ids must already be present there,
    // which means this runs after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseListActivity_ViewBinding(final HouseListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup searches under source by id and casts to the given class. The quoted text only
    // names the field in the error Butter Knife raises when the view is missing or has the wrong
    // type.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // Field names and ids differ here: rl_purpose comes from rl_condition, and further down
    // tx_top_price comes from tx_price and tx_top_location from tx_region. Renaming either side
    // means checking the other.
    target.rl_purpose = Utils.findRequiredViewAsType(source, R.id.rl_condition, "field 'rl_purpose'", RelativeLayout.class);
    target.rl_price = Utils.findRequiredViewAsType(source, R.id.rl_price, "field 'rl_price'", RelativeLayout.class);
    target.tx_top_price = Utils.findRequiredViewAsType(source, R.id.tx_price, "field 'tx_top_price'", TextView.class);
    target.rl_region = Utils.findRequiredViewAsType(source, R.id.rl_region, "field 'rl_region'", RelativeLayout.class);
    target.rl_more = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rl_more'", RelativeLayout.class);
    target.tx_more = Utils.findRequiredViewAsType(source, R.id.tx_more, "field 'tx_more'", TextView.class);
    target.ll_top_tj = Utils.findRequiredViewAsType(source, R.id.ll_top_tj, "field 'll_top_tj'", LinearLayout.class);
    target.ll_btm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'll_btm'", LinearLayout.class);
    // The view is both exposed as tx_map and remembered in viewTxMap, because unbind() needs it to
    // clear the listener after tx_map has been nulled.
    view = Utils.findRequiredView(source, R.id.tx_map, "field 'tx_map' and method 'mapClick'");
    target.tx_map = Utils.castView(view, R.id.tx_map, "field 'tx_map'", TextView.class);
    viewTxMap = view;
    // The debouncing listener skips a click that arrives before its previous click has been reset,
    // so a quick double tap calls mapClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_rank, "field 'tx_rank' and method 'rankClick'");
    target.tx_rank = Utils.castView(view, R.id.tx_rank, "field 'tx_rank'", TextView.class);
    viewTxRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rankClick();
      }
    });
    target.tx_top_location = Utils.findRequiredViewAsType(source, R.id.tx_region, "field 'tx_top_location'", TextView.class);
    target.tx_top_prop = Utils.findRequiredViewAsType(source, R.id.tx_top_prop, "field 'tx_top_prop'", TextView.class);
    target.include_second_house_list_tj = Utils.findRequiredView(source, R.id.include_second_house_list_tj, "field 'include_second_house_list_tj'");
    target.tx_inlude_second_house_list_tj = Utils.findRequiredViewAsType(source, R.id.tx_inlude_second_house_list_tj, "field 'tx_inlude_second_house_list_tj'", TextView.class);
    // img_back has a handler but no activity field, so viewImgBack is the only reference to it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_save, "method 'saveClick'");
    viewTxSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    // Like img_back, this view is bound only for its click handler, which calls
    // secondHouseTopSelectClick.
    view = Utils.findRequiredView(source, R.id.tx_inlude_second_house_list_select, "method 'secondHouseTopSelectClick'");
    viewTxSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.secondHouseTopSelectClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before anything else, so a repeated unbind() hits the null check and
    // throws instead of clearing twice.
    HouseListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.rl_purpose = null;
    target.rl_price = null;
    target.tx_top_price = null;
    target.rl_region = null;
    target.rl_more = null;
    target.tx_more = null;
    target.ll_top_tj = null;
    target.ll_btm = null;
    target.tx_map = null;
    target.tx_rank = null;
    target.tx_top_location = null;
    target.tx_top_prop = null;
    target.include_second_house_list_tj = null;
    target.tx_inlude_second_house_list_tj = null;

    // Each listener captured target, so it must be removed from its view or the view would keep
    // the activity reachable.
    viewTxMap.setOnClickListener(null);
    viewTxMap = null;
    viewTxRank.setOnClickListener(null);
    viewTxRank = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTxSave.setOnClickListener(null);
    viewTxSave = null;
    viewTxSelect.setOnClickListener(null);
    viewTxSelect = null;
  }
}
