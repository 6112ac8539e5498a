/*
 * Looks up the house detail screen's views by resource id, stores each one in a field of
 * HouseDetailActivity, and connects thirteen clickable views to no-argument handler methods on
 * that activity. The constructor does all the lookups and wiring in one pass. unbind later undoes
 * it by nulling the activity's view fields and detaching every listener. The numbered View fields
 * exist only so unbind can reach the clicked views, including the ones the activity never stores
 * itself. Binding needs the layout to be in place already, and unbind may run at most once per
 * instance.
 */
package com.aldelix.lib.choose.acitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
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
 * Implements Unbinder so the owner can keep this object and call unbind when the screen is torn
 * down; keeping it is the only way to release these bindings later.
 */
public class HouseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released, which is what unbind checks before it refuses a second call.
   */
  private HouseDetailActivity target;

  /**
   * Each numbered field holds one view that received a click listener, so unbind can detach it;
   * the thirteen fields pair one-to-one with the thirteen setOnClickListener calls in the
   * constructor.
   */
  private View view2131427836;

  private View view2131427952;

  private View view2131427827;

  private View view2131427818;

  private View view2131427817;

  private View view2131427609;

  private View view2131427837;

  private View view2131427918;

  private View view2131427908;

  private View view2131427910;

  private View view2131427912;

  private View view2131427914;

  private View view2131427916;

  @UiThread
  public HouseDetailActivity_ViewBinding(HouseDetailActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window;
    // setContentView must already have run, or the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView call throws an IllegalStateException naming its description string when
   * the id is absent from source, and the AsType and castView calls also throw when the view is
   * not the requested class. One missing or mistyped view therefore aborts the whole binding.
   */
  @UiThread
  public HouseDetailActivity_ViewBinding(final HouseDetailActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener: it holds the found view while
    // it is cast into the field, kept for unbind and given its handler.
    View view;
    // top_title needs no listener, so it is found and cast in a single call.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    // The description names both the field and the handler, so an error for a missing view reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.btn_detail_photo_collect, "field 'tx_collect' and method 'collectClick'");
    // castView checks the view already found against TextView and throws with the id and
    // description if the type differs; the same object then goes into the field and gets the
    // listener.
    target.tx_collect = Utils.castView(view, R.id.btn_detail_photo_collect, "field 'tx_collect'", TextView.class);
    view2131427836 = view;
    // The anonymous listener captures the final target, so the view keeps the activity reachable
    // until unbind detaches it. DebouncingOnClickListener ignores further clicks on any debounced
    // listener until the main thread has run its posted re-enable step, so a rapid double tap
    // calls collectClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectClick();
      }
    });
    target.vp_detail_photo = Utils.findRequiredViewAsType(source, R.id.vp_detail_photo, "field 'vp_detail_photo'", ViewPager.class);
    target.tx_detail_photo_page = Utils.findRequiredViewAsType(source, R.id.tx_detail_photo_page, "field 'tx_detail_photo_page'", TextView.class);
    target.img_empty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'img_empty'", ImageView.class);
    target.tx_lcaotion_haname = Utils.findRequiredViewAsType(source, R.id.tx_lcaotion_haname, "field 'tx_lcaotion_haname'", TextView.class);
    target.ll_ha_name_container = Utils.findRequiredViewAsType(source, R.id.ll_ha_name_container, "field 'll_ha_name_container'", LinearLayout.class);
    // Plain findRequiredView with no class leaves the result typed as View, so include_ha_location
    // and the other untyped containers are checked only for presence, not for type.
    target.include_ha_location = Utils.findRequiredView(source, R.id.include_ha_location, "field 'include_ha_location'");
    target.include_house_middle_sale_info = Utils.findRequiredView(source, R.id.include_house_middle_sale_info, "field 'include_house_middle_sale_info'");
    target.tx_house_top_info_title = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_title, "field 'tx_house_top_info_title'", TextView.class);
    target.tx_house_top_info_total_price = Utils.findRequiredViewAsType(source, R.id.tx_hout_top_info_total_price, "field 'tx_house_top_info_total_price'", TextView.class);
    target.tx_house_top_info_price_unit = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_price_unit, "field 'tx_house_top_info_price_unit'", TextView.class);
    // Same pattern as the collect button: tx_house_top_info_av_price is filled through its field,
    // and a tap on it calls goTocaculator.
    view = Utils.findRequiredView(source, R.id.tx_house_top_info_av_price, "field 'tx_house_top_info_av_price' and method 'goTocaculator'");
    target.tx_house_top_info_av_price = Utils.castView(view, R.id.tx_house_top_info_av_price, "field 'tx_house_top_info_av_price'", TextView.class);
    view2131427952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTocaculator();
      }
    });
    target.tx_house_top_info_update_time = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_update_time, "field 'tx_house_top_info_update_time'", TextView.class);
    target.tx_house_top_info_huxing = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_huxing, "field 'tx_house_top_info_huxing'", TextView.class);
    target.tx_house_top_info_area = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_area, "field 'tx_house_top_info_area'", TextView.class);
    target.tx_house_top_info_face = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_face, "field 'tx_house_top_info_face'", TextView.class);
    target.tx_house_top_info_floor = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_floor, "field 'tx_house_top_info_floor'", TextView.class);
    target.tx_house_top_info_indeco = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_indeco, "field 'tx_house_top_info_indeco'", TextView.class);
    target.tx_house_top_info_chummage = Utils.findRequiredViewAsType(source, R.id.tx_house_top_info_chummage, "field 'tx_house_top_info_chummage'", TextView.class);
    target.tx_house_middle_info_code = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_code, "field 'tx_house_middle_info_code'", TextView.class);
    target.tx_house_middle_info_purpose = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_purpose, "field 'tx_house_middle_info_purpose'", TextView.class);
    target.tx_house_middle_info_building_type = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_building_type, "field 'tx_house_middle_info_building_type'", TextView.class);
    target.tx_house_middle_info_built_year = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_built_year, "field 'tx_house_middle_info_built_year'", TextView.class);
    target.tx_house_middle_info_inner_structure = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_inner_structure, "field 'tx_house_middle_info_inner_structure'", TextView.class);
    target.tx_house_middle_info_indeco = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_indeco, "field 'tx_house_middle_info_indeco'", TextView.class);
    target.tx_house_middle_info_property = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_info_property, "field 'tx_house_middle_info_property'", TextView.class);
    // Like the include_ containers, both parent rows are kept as plain View.
    target.re_house_middle_info_code_parent = Utils.findRequiredView(source, R.id.re_house_middle_info_code_parent, "field 're_house_middle_info_code_parent'");
    target.re_house_middle_info_code_parent_rent = Utils.findRequiredView(source, R.id.re_house_middle_info_code_parent_rent, "field 're_house_middle_info_code_parent_rent'");
    // The sale and rent blocks are both looked up as required views, so the layout must contain
    // both, even if the activity shows only one of them at a time.
    target.include_house_middle_rent_info = Utils.findRequiredView(source, R.id.include_house_middle_rent_info, "field 'include_house_middle_rent_info'");
    target.tx_house_middle_rent_info_code = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_code, "field 'tx_house_middle_rent_info_code'", TextView.class);
    target.tx_house_middle_rent_info_purpose = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_purpose, "field 'tx_house_middle_rent_info_purpose'", TextView.class);
    target.tx_house_middle_rent_info_building_type = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_building_type, "field 'tx_house_middle_rent_info_building_type'", TextView.class);
    target.tx_house_middle_rent_info_built_year = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_built_year, "field 'tx_house_middle_rent_info_built_year'", TextView.class);
    target.tx_house_middle_rent_info_floor = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_floor, "field 'tx_house_middle_rent_info_floor'", TextView.class);
    target.tx_house_middle_rent_info_pay = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_pay, "field 'tx_house_middle_rent_info_pay'", TextView.class);
    target.tx_house_middle_rent_info_property = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_property, "field 'tx_house_middle_rent_info_property'", TextView.class);
    target.tx_house_middle_rent_info_goods = Utils.findRequiredViewAsType(source, R.id.tx_house_middle_rent_info_goods, "field 'tx_house_middle_rent_info_goods'", TextView.class);
    target.rl_house_middle_rent_info_goods = Utils.findRequiredView(source, R.id.rl_house_middle_rent_info_goods, "field 'rl_house_middle_rent_info_goods'");
    target.tx_haname_pre = Utils.findRequiredViewAsType(source, R.id.tx_haname_pre, "field 'tx_haname_pre'", TextView.class);
    // tx_haname is both a displayed field and the trigger for goToHaDetail.
    view = Utils.findRequiredView(source, R.id.tx_haname, "field 'tx_haname' and method 'goToHaDetail'");
    target.tx_haname = Utils.castView(view, R.id.tx_haname, "field 'tx_haname'", TextView.class);
    view2131427827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHaDetail();
      }
    });
    target.tx_house_detail_describe = Utils.findRequiredViewAsType(source, R.id.tx_house_detail_describe, "field 'tx_house_detail_describe'", TextView.class);
    // img_pre_house and img_next_house are stored as untyped View, so no castView step comes
    // before they get showListPreHouse and showListNextHouse.
    view = Utils.findRequiredView(source, R.id.img_pre_house, "field 'img_pre_house' and method 'showListPreHouse'");
    target.img_pre_house = view;
    view2131427818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showListPreHouse();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next_house, "field 'img_next_house' and method 'showListNextHouse'");
    target.img_next_house = view;
    view2131427817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showListNextHouse();
      }
    });
    target.tx_community_offer_call = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_call, "field 'tx_community_offer_call'", TextView.class);
    target.tx_community_offer_subscribe = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_subscribe, "field 'tx_community_offer_subscribe'", TextView.class);
    target.tx_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_bank, "field 'tx_community_offer_bank'", TextView.class);
    target.tx_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_agent, "field 'tx_community_offer_agent'", TextView.class);
    target.img_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.img_community_offer_bank, "field 'img_community_offer_bank'", ImageView.class);
    target.img_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.img_community_offer_agent, "field 'img_community_offer_agent'", ImageView.class);
    target.inclue_community_offer = Utils.findRequiredView(source, R.id.inclue_community_offer, "field 'inclue_community_offer'");
    target.tx_community_offer_name = Utils.findRequiredViewAsType(source, R.id.tx_community_offer_name, "field 'tx_community_offer_name'", TextView.class);
    target.rl_community_offer_bank = Utils.findRequiredViewAsType(source, R.id.rl_community_offer_bank, "field 'rl_community_offer_bank'", RelativeLayout.class);
    target.rl_community_offer_agent = Utils.findRequiredViewAsType(source, R.id.rl_community_offer_agent, "field 'rl_community_offer_agent'", RelativeLayout.class);
    // FixedHeightGridView is this project's own class; the cast throws if the layout declares a
    // different view type at either grid id.
    target.grid_middle_info_sale = Utils.findRequiredViewAsType(source, R.id.grid_middle_info_sale, "field 'grid_middle_info_sale'", FixedHeightGridView.class);
    target.grid_middle_info_rent = Utils.findRequiredViewAsType(source, R.id.grid_middle_info_rent, "field 'grid_middle_info_rent'", FixedHeightGridView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.include_house_detail_describe = Utils.findRequiredView(source, R.id.include_house_detail_describe, "field 'include_house_detail_describe'");
    // Only the reference to the map view is stored; nothing in this class starts, pauses or
    // destroys it.
    target.detailSmallMap = Utils.findRequiredViewAsType(source, R.id.detailSmallMap, "field 'detailSmallMap'", TextureMapView.class);
    // From here on, views are bound only to methods. The activity has no field for them, so the
    // numbered field is the only reference kept, and it exists for unbind. The description names
    // only the method, since no field depends on the view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClick'");
    view2131427609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    // Share, more-location and the five ll_ rows below repeat the same find, keep and listen
    // steps, each with its own handler.
    view = Utils.findRequiredView(source, R.id.btn_detail_photo_share, "method 'shareClick'");
    view2131427837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_location_more, "method 'moreLocationClick'");
    view2131427918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreLocationClick();
      }
    });
    // ll_jt, ll_xx, ll_yl, ll_gw and ll_cy each call a separate method on target; changing one of
    // these handlers' names on the activity requires changing the call here.
    view = Utils.findRequiredView(source, R.id.ll_jt, "method 'jtClick'");
    view2131427908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jtClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xx, "method 'xxClick'");
    view2131427910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.xxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yl, "method 'ylClick'");
    view2131427912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ylClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gw, "method 'gwClick'");
    view2131427914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gwClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cy, "method 'cyClick'");
    view2131427916 = view;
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
    // The local copy lets the method keep nulling the activity's fields after the shared field is
    // cleared.
    HouseDetailActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields the constructor assigned on the activity are nulled; views bound only to
    // methods were never stored there.
    target.top_title = null;
    target.tx_collect = null;
    target.vp_detail_photo = null;
    target.tx_detail_photo_page = null;
    target.img_empty = null;
    target.tx_lcaotion_haname = null;
    target.ll_ha_name_container = null;
    target.include_ha_location = null;
    target.include_house_middle_sale_info = null;
    target.tx_house_top_info_title = null;
    target.tx_house_top_info_total_price = null;
    target.tx_house_top_info_price_unit = null;
    target.tx_house_top_info_av_price = null;
    target.tx_house_top_info_update_time = null;
    target.tx_house_top_info_huxing = null;
    target.tx_house_top_info_area = null;
    target.tx_house_top_info_face = null;
    target.tx_house_top_info_floor = null;
    target.tx_house_top_info_indeco = null;
    target.tx_house_top_info_chummage = null;
    target.tx_house_middle_info_code = null;
    target.tx_house_middle_info_purpose = null;
    target.tx_house_middle_info_building_type = null;
    target.tx_house_middle_info_built_year = null;
    target.tx_house_middle_info_inner_structure = null;
    target.tx_house_middle_info_indeco = null;
    target.tx_house_middle_info_property = null;
    target.re_house_middle_info_code_parent = null;
    target.re_house_middle_info_code_parent_rent = null;
    target.include_house_middle_rent_info = null;
    target.tx_house_middle_rent_info_code = null;
    target.tx_house_middle_rent_info_purpose = null;
    target.tx_house_middle_rent_info_building_type = null;
    target.tx_house_middle_rent_info_built_year = null;
    target.tx_house_middle_rent_info_floor = null;
    target.tx_house_middle_rent_info_pay = null;
    target.tx_house_middle_rent_info_property = null;
    target.tx_house_middle_rent_info_goods = null;
    target.rl_house_middle_rent_info_goods = null;
    target.tx_haname_pre = null;
    target.tx_haname = null;
    target.tx_house_detail_describe = null;
    target.img_pre_house = null;
    target.img_next_house = null;
    target.tx_community_offer_call = null;
    target.tx_community_offer_subscribe = null;
    target.tx_community_offer_bank = null;
    target.tx_community_offer_agent = null;
    target.img_community_offer_bank = null;
    target.img_community_offer_agent = null;
    target.inclue_community_offer = null;
    target.tx_community_offer_name = null;
    target.rl_community_offer_bank = null;
    target.rl_community_offer_agent = null;
    target.grid_middle_info_sale = null;
    target.grid_middle_info_rent = null;
    target.scrollView = null;
    target.include_house_detail_describe = null;
    target.detailSmallMap = null;

    // Detaching each listener removes the view's link to the anonymous listener that captured
    // target; nulling the numbered field then drops this object's hold on the view. The fields are
    // used without null checks, which holds because the constructor either set all thirteen or
    // threw.
    view2131427836.setOnClickListener(null);
    view2131427836 = null;
    view2131427952.setOnClickListener(null);
    view2131427952 = null;
    view2131427827.setOnClickListener(null);
    view2131427827 = null;
    view2131427818.setOnClickListener(null);
    view2131427818 = null;
    view2131427817.setOnClickListener(null);
    view2131427817 = null;
    view2131427609.setOnClickListener(null);
    view2131427609 = null;
    view2131427837.setOnClickListener(null);
    view2131427837 = null;
    view2131427918.setOnClickListener(null);
    view2131427918 = null;
    view2131427908.setOnClickListener(null);
    view2131427908 = null;
    view2131427910.setOnClickListener(null);
    view2131427910 = null;
    view2131427912.setOnClickListener(null);
    view2131427912 = null;
    view2131427914.setOnClickListener(null);
    view2131427914 = null;
    view2131427916.setOnClickListener(null);
    // Last of the thirteen detach pairs; any click binding added to the constructor needs a
    // matching pair here, or its listener keeps the activity reachable after unbind.
    view2131427916 = null;
  }
}
