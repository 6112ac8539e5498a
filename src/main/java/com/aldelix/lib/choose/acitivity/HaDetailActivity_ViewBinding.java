/*
 * Connects HaDetailActivity's fields and click handlers to the views of its inflated layout, in
 * the form ButterKnife generates. The constructor looks up each view by resource id and writes it
 * into the matching activity field. For each clickable view it installs a debouncing listener that
 * forwards to one no-argument method on the activity, and it keeps that view in a private field
 * here. unbind() reverses all of this: it nulls every activity field, detaches each listener and
 * drops the stored views, and it may succeed only once per binding.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.aldelix.lib.choose.R;
import com.aldelix.lib.choose.view.FixedHeightGridView;

/**
 * Holds the bound activity until unbind(); a null target marks the binding as already cleared,
 * which is what the guard in unbind() checks.
 */
public class HaDetailActivity_ViewBinding implements Unbinder {
  private HaDetailActivity target;

  /**
   * The fifteen clickable views whose listeners this binding installed, kept so unbind() can
   * detach them. The activity has no field for eleven of them (back, sale count, lease count,
   * share, the two 'more' links and the five ll_ rows), so these fields are the only references
   * used to clear those listeners.
   */
  private View collectView;
  private View preHouseView;
  private View nextHouseView;
  private View locationBorderView;
  private View backView;
  private View saleNumView;
  private View leaseNumView;
  private View shareView;
  private View moreHouseTypeView;
  private View moreLocationView;
  private View jtView;
  private View xxView;
  private View ylView;
  private View gwView;
  private View cyView;

  @UiThread
  public HaDetailActivity_ViewBinding(HaDetailActivity target) {
    // Binds against the activity's decor view, that is its whole window hierarchy, so it must run
    // after setContentView has inflated the layout, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HaDetailActivity_ViewBinding(final HaDetailActivity target, View source) {
    this.target = target;

    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.ll_btm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'll_btm'", LinearLayout.class);
    // A view that is both a field and a click target is fetched once as a plain View, cast for the
    // field, and the same object gets the listener. The description names both uses so an error
    // message covers either.
    View view = Utils.findRequiredView(source, R.id.btn_detail_photo_collect, "field 'tx_collect' and method 'collectClick'");
    target.tx_collect = Utils.castView(view, R.id.btn_detail_photo_collect, "field 'tx_collect'", TextView.class);
    // Kept only so unbind() can clear this listener; the activity's tx_collect points to the same
    // view.
    collectView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive too soon after one it has
    // just handled, so a quick double tap calls collectClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, so this listener keeps the activity reachable
        // through the view until unbind() removes it.
        target.collectClick();
      }
    });
    target.vp_detail_photo = Utils.findRequiredViewAsType(source, R.id.vp_detail_photo, "field 'vp_detail_photo'", ViewPager.class);
    target.tx_detail_photo_page = Utils.findRequiredViewAsType(source, R.id.tx_detail_photo_page, "field 'tx_detail_photo_page'", TextView.class);
    target.img_empty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'img_empty'", ImageView.class);
    target.tx_ha_sale_num = Utils.findRequiredViewAsType(source, R.id.tx_ha_sale_num, "field 'tx_ha_sale_num'", TextView.class);
    target.tx_ha_lease_num = Utils.findRequiredViewAsType(source, R.id.tx_ha_lease_num, "field 'tx_ha_lease_num'", TextView.class);
    target.tx_new_hainfo_name = Utils.findRequiredViewAsType(source, R.id.tx_new_hainfo_name, "field 'tx_new_hainfo_name'", TextView.class);
    target.tx_new_hainfo_zaishou = Utils.findRequiredViewAsType(source, R.id.tx_new_hainfo_zaishou, "field 'tx_new_hainfo_zaishou'", TextView.class);
    target.tx_new_ha_price_time = Utils.findRequiredViewAsType(source, R.id.tx_new_ha_price_time, "field 'tx_new_ha_price_time'", TextView.class);
    // The field name differs from the id here (tx_new_hainfo_price), and the description uses the
    // field name, so an error message names getTx_new_ha_price rather than the id.
    target.getTx_new_ha_price = Utils.findRequiredViewAsType(source, R.id.tx_new_hainfo_price, "field 'getTx_new_ha_price'", TextView.class);
    target.tx_new_hainfo_sell_time = Utils.findRequiredViewAsType(source, R.id.tx_new_hainfo_sell_time, "field 'tx_new_hainfo_sell_time'", TextView.class);
    target.ll_new_ha_price = Utils.findRequiredViewAsType(source, R.id.ll_new_ha_price, "field 'll_new_ha_price'", LinearLayout.class);
    target.tx_dist = Utils.findRequiredViewAsType(source, R.id.tx_dist, "field 'tx_dist'", TextView.class);
    target.tx_street_no = Utils.findRequiredViewAsType(source, R.id.tx_street_no, "field 'tx_street_no'", TextView.class);
    target.tx_fenlei = Utils.findRequiredViewAsType(source, R.id.tx_fenlei, "field 'tx_fenlei'", TextView.class);
    target.tx_fenlei_pre = Utils.findRequiredViewAsType(source, R.id.tx_fenlei_pre, "field 'tx_fenlei_pre'", TextView.class);
    target.tx_fenlei_more = Utils.findRequiredViewAsType(source, R.id.tx_fenlei_more, "field 'tx_fenlei_more'", TextView.class);
    target.tx_build_time = Utils.findRequiredViewAsType(source, R.id.tx_build_time, "field 'tx_build_time'", TextView.class);
    target.tx_zhuzhai = Utils.findRequiredViewAsType(source, R.id.tx_zhuzhai, "field 'tx_zhuzhai'", TextView.class);
    target.tx_zhuzhai_taoshu = Utils.findRequiredViewAsType(source, R.id.tx_zhuzhai_taoshu, "field 'tx_zhuzhai_taoshu'", TextView.class);
    target.tx_shangpu = Utils.findRequiredViewAsType(source, R.id.tx_shangpu, "field 'tx_shangpu'", TextView.class);
    target.tx_shangpu_taoshu = Utils.findRequiredViewAsType(source, R.id.tx_shangpu_taoshu, "field 'tx_shangpu_taoshu'", TextView.class);
    target.tx_build_time_pre = Utils.findRequiredViewAsType(source, R.id.tx_build_time_pre, "field 'tx_build_time_pre'", TextView.class);
    // Field tx_gaocheng is bound to id tx_gaoceng; search by the id when tracing this view in the
    // layout.
    target.tx_gaocheng = Utils.findRequiredViewAsType(source, R.id.tx_gaoceng, "field 'tx_gaocheng'", TextView.class);
    target.tx_gaoceng_pre = Utils.findRequiredViewAsType(source, R.id.tx_gaoceng_pre, "field 'tx_gaoceng_pre'", TextView.class);
    target.tx_zhuzhai_pre = Utils.findRequiredViewAsType(source, R.id.tx_zhuzhai_pre, "field 'tx_zhuzhai_pre'", TextView.class);
    target.tx_gaoceng_dongshu = Utils.findRequiredViewAsType(source, R.id.tx_gaoceng_dongshu, "field 'tx_gaoceng_dongshu'", TextView.class);
    target.tx_duoceng = Utils.findRequiredViewAsType(source, R.id.tx_duoceng, "field 'tx_duoceng'", TextView.class);
    target.tx_duoceng_dongshu = Utils.findRequiredViewAsType(source, R.id.tx_duoceng_dongshu, "field 'tx_duoceng_dongshu'", TextView.class);
    target.tx_zdmj = Utils.findRequiredViewAsType(source, R.id.tx_zdmj, "field 'tx_zdmj'", TextView.class);
    target.tx_jzmj = Utils.findRequiredViewAsType(source, R.id.tx_jzmj, "field 'tx_jzmj'", TextView.class);
    target.tx_rjl = Utils.findRequiredViewAsType(source, R.id.tx_rjl, "field 'tx_rjl'", TextView.class);
    target.tx_lhl = Utils.findRequiredViewAsType(source, R.id.tx_lhl, "field 'tx_lhl'", TextView.class);
    target.tx_wyf = Utils.findRequiredViewAsType(source, R.id.tx_wyf, "field 'tx_wyf'", TextView.class);
    target.tx_cws = Utils.findRequiredViewAsType(source, R.id.tx_cws, "field 'tx_cws'", TextView.class);
    target.tx_kfs_pre = Utils.findRequiredViewAsType(source, R.id.tx_kfs_pre, "field 'tx_kfs_pre'", TextView.class);
    target.tx_kfs = Utils.findRequiredViewAsType(source, R.id.tx_kfs, "field 'tx_kfs'", TextView.class);
    target.tx_wygs_pre = Utils.findRequiredViewAsType(source, R.id.tx_wygs_pre, "field 'tx_wygs_pre'", TextView.class);
    target.tx_wygs = Utils.findRequiredViewAsType(source, R.id.tx_wygs, "field 'tx_wygs'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id satisfies the lookup; the
    // same holds for the other findRequiredView-only fields below.
    target.ll_ha_huxing = Utils.findRequiredView(source, R.id.ll_ha_huxing, "field 'll_ha_huxing'");
    // Field lv_huxing is bound to id rcl_huxing and must be a RecyclerView in the layout.
    target.lv_huxing = Utils.findRequiredViewAsType(source, R.id.rcl_huxing, "field 'lv_huxing'", RecyclerView.class);
    target.tx_huxing_haname = Utils.findRequiredViewAsType(source, R.id.tx_huxing_haname, "field 'tx_huxing_haname'", TextView.class);
    target.ll_huxing = Utils.findRequiredViewAsType(source, R.id.ll_huxing, "field 'll_huxing'", LinearLayout.class);
    target.tx_lcaotion_haname = Utils.findRequiredViewAsType(source, R.id.tx_lcaotion_haname, "field 'tx_lcaotion_haname'", TextView.class);
    target.tx_jt = Utils.findRequiredViewAsType(source, R.id.tx_jt, "field 'tx_jt'", TextView.class);
    target.tx_xx = Utils.findRequiredViewAsType(source, R.id.tx_xx, "field 'tx_xx'", TextView.class);
    target.tx_yl = Utils.findRequiredViewAsType(source, R.id.tx_yl, "field 'tx_yl'", TextView.class);
    target.tx_gw = Utils.findRequiredViewAsType(source, R.id.tx_gw, "field 'tx_gw'", TextView.class);
    target.tx_cy = Utils.findRequiredViewAsType(source, R.id.tx_cy, "field 'tx_cy'", TextView.class);
    // The binding only stores the TextureMapView reference; it makes no map calls itself.
    target.detailSmallMap = Utils.findRequiredViewAsType(source, R.id.detailSmallMap, "field 'detailSmallMap'", TextureMapView.class);
    // Reusing the local view variable does not affect earlier listeners, because each one calls
    // through target and never reads view.
    view = Utils.findRequiredView(source, R.id.img_pre_house, "field 'img_pre_house' and method 'showPreHaInfo'");
    target.img_pre_house = Utils.castView(view, R.id.img_pre_house, "field 'img_pre_house'", ImageView.class);
    // Kept only for unbind(); the activity's img_pre_house field is the same object.
    preHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Like every handler here, the activity method takes no arguments, so the clicked view p0
        // is discarded.
        target.showPreHaInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_house, "field 'img_next_house' and method 'showNextHaInfo'");
    target.img_next_house = Utils.castView(view, R.id.img_next_house, "field 'img_next_house'", ImageView.class);
    // Kept only for unbind(); the activity's img_next_house field is the same object.
    nextHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showNextHaInfo();
      }
    });
    target.tx_community_offer_call = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_call, "field 'tx_community_offer_call'", TextView.class);
    target.tx_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_bank, "field 'tx_community_offer_bank'", TextView.class);
    target.tx_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_agent, "field 'tx_community_offer_agent'", TextView.class);
    target.img_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.img_community_offer_bank, "field 'img_community_offer_bank'", ImageView.class);
    target.img_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.img_community_offer_agent, "field 'img_community_offer_agent'", ImageView.class);
    target.inclue_community_offer = Utils.findRequiredView(source, R.id.inclue_community_offer, "field 'inclue_community_offer'");
    target.tx_community_offer_name = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_name, "field 'tx_community_offer_name'", TextView.class);
    target.rl_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.rl_community_offer_bank, "field 'rl_community_offer_bank'", RelativeLayout.class);
    target.rl_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.rl_community_offer_agent, "field 'rl_community_offer_agent'", RelativeLayout.class);
    // The whole locationBorderLayout is the click target, so any tap on it that no child consumes
    // reaches mapContainerClick().
    view = Utils.findRequiredView(source, R.id.locationBorderLayout, "field 'locationBorderLayout' and method 'mapContainerClick'");
    target.locationBorderLayout = Utils.castView(view, R.id.locationBorderLayout, "field 'locationBorderLayout'", LinearLayout.class);
    locationBorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapContainerClick();
      }
    });
    target.grid_middle_info_ha = Utils.findRequiredViewAsType(source, R.id.grid_middle_info_ha, "field 'grid_middle_info_ha'", FixedHeightGridView.class);
    target.ll_kpdate = Utils.findRequiredView(source, R.id.ll_kpdate, "field 'll_kpdate'");
    target.ll_new_price_cotainer = Utils.findRequiredView(source, R.id.ll_new_price_cotainer, "field 'll_new_price_cotainer'");
    target.include_ha_location = Utils.findRequiredView(source, R.id.include_ha_location, "field 'include_ha_location'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Method-only binding: the activity has no field for img_back, so backView is the sole
    // reference kept for detaching this listener.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // Method-only binding like img_back; the count text inside, tx_ha_sale_num, is a separate
    // field and has no listener of its own.
    view = Utils.findRequiredView(source, R.id.ll_sale_num, "method 'saleNumClick'");
    saleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saleNumClick();
      }
    });
    // Method-only binding; tx_ha_lease_num, bound earlier as a field, has no listener of its own.
    view = Utils.findRequiredView(source, R.id.ll_lease_num, "method 'leaseNumClick'");
    leaseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leaseNumClick();
      }
    });
    // The share button has no activity field, unlike the collect button beside it, which is both a
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.btn_detail_photo_share, "method 'shareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // The 'more' links for the two sections are method-only bindings, kept here just so unbind()
    // can detach them.
    view = Utils.findRequiredView(source, R.id.tx_huxing_more, "method 'moreHouseTypeClick'");
    moreHouseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreHouseTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_location_more, "method 'moreLocationClick'");
    moreLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreLocationClick();
      }
    });
    // Each of the five ll_ rows below gets its own handler; the matching tx_ labels bound earlier
    // are separate fields and carry no listener.
    view = Utils.findRequiredView(source, R.id.ll_jt, "method 'jtClick'");
    jtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xx, "method 'xxClick'");
    xxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yl, "method 'ylClick'");
    ylView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ylClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gw, "method 'gwClick'");
    gwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gwClick();
      }
    });
    // Last listener installed; unbind() detaches all fifteen in the same order they were set here.
    view = Utils.findRequiredView(source, R.id.ll_cy, "method 'cyClick'");
    cyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before anything else, so a second
    // unbind() fails at the guard instead of dereferencing the view fields already set to null
    // below.
    HaDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the old view tree be garbage-collected even if the
    // activity instance lives on. After this, activity code that reads these fields gets null.
    target.top_title = null;
    target.ll_btm = null;
    target.tx_collect = null;
    target.vp_detail_photo = null;
    target.tx_detail_photo_page = null;
    target.img_empty = null;
    target.tx_ha_sale_num = null;
    target.tx_ha_lease_num = null;
    target.tx_new_hainfo_name = null;
    target.tx_new_hainfo_zaishou = null;
    target.tx_new_ha_price_time = null;
    target.getTx_new_ha_price = null;
    target.tx_new_hainfo_sell_time = null;
    target.ll_new_ha_price = null;
    target.tx_dist = null;
    target.tx_street_no = null;
    target.tx_fenlei = null;
    target.tx_fenlei_pre = null;
    target.tx_fenlei_more = null;
    target.tx_build_time = null;
    target.tx_zhuzhai = null;
    target.tx_zhuzhai_taoshu = null;
    target.tx_shangpu = null;
    target.tx_shangpu_taoshu = null;
    target.tx_build_time_pre = null;
    target.tx_gaocheng = null;
    target.tx_gaoceng_pre = null;
    target.tx_zhuzhai_pre = null;
    target.tx_gaoceng_dongshu = null;
    target.tx_duoceng = null;
    target.tx_duoceng_dongshu = null;
    target.tx_zdmj = null;
    target.tx_jzmj = null;
    target.tx_rjl = null;
    target.tx_lhl = null;
    target.tx_wyf = null;
    target.tx_cws = null;
    target.tx_kfs_pre = null;
    target.tx_kfs = null;
    target.tx_wygs_pre = null;
    target.tx_wygs = null;
    target.ll_ha_huxing = null;
    target.lv_huxing = null;
    target.tx_huxing_haname = null;
    target.ll_huxing = null;
    target.tx_lcaotion_haname = null;
    target.tx_jt = null;
    target.tx_xx = null;
    target.tx_yl = null;
    target.tx_gw = null;
    target.tx_cy = null;
    target.detailSmallMap = null;
    target.img_pre_house = null;
    target.img_next_house = null;
    target.tx_community_offer_call = null;
    target.tx_community_offer_bank = null;
    target.tx_community_offer_agent = null;
    target.img_community_offer_bank = null;
    target.img_community_offer_agent = null;
    target.inclue_community_offer = null;
    target.tx_community_offer_name = null;
    target.rl_community_offer_bank = null;
    target.rl_community_offer_agent = null;
    target.locationBorderLayout = null;
    target.grid_middle_info_ha = null;
    target.ll_kpdate = null;
    target.ll_new_price_cotainer = null;
    target.include_ha_location = null;
    target.scrollView = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // anonymous listeners that point back at the activity.
    collectView.setOnClickListener(null);
    collectView = null;
    preHouseView.setOnClickListener(null);
    preHouseView = null;
    nextHouseView.setOnClickListener(null);
    nextHouseView = null;
    locationBorderView.setOnClickListener(null);
    locationBorderView = null;
    backView.setOnClickListener(null);
    backView = null;
    saleNumView.setOnClickListener(null);
    saleNumView = null;
    leaseNumView.setOnClickListener(null);
    leaseNumView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    moreHouseTypeView.setOnClickListener(null);
    moreHouseTypeView = null;
    moreLocationView.setOnClickListener(null);
    moreLocationView = null;
    jtView.setOnClickListener(null);
    jtView = null;
    xxView.setOnClickListener(null);
    xxView = null;
    ylView.setOnClickListener(null);
    ylView = null;
    gwView.setOnClickListener(null);
    gwView = null;
    // The lists here must match the constructor: a clickable view added there without a matching
    // pair here keeps its listener after unbind().
    cyView.setOnClickListener(null);
    cyView = null;
  }
}
