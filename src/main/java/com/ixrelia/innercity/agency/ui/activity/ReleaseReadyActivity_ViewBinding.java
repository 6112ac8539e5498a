/*
 * Connects ReleaseReadyActivity to its layout: the constructor finds fifteen views by id, checks
 * each against its field's declared type and assigns it, and wires the price-unit label, next
 * button and add-image view to onPriceUnitClick, submitClick and photoClick through debouncing
 * listeners. Those three views are also kept so unbind can detach their listeners. unbind clears
 * all fields and listeners and may run only once.
 */
package com.ixrelia.innercity.agency.ui.activity;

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

import com.ixrelia.innercity.agency.R;
import com.aldelix.fytperson.widget.DistrictSpinner;
import com.aldelix.fytperson.widget.PhotosGridGroupView;
import com.aldelix.fytperson.widget.RentSpinner;
import com.aldelix.fytperson.widget.TradeTypeSpinner;

public class ReleaseReadyActivity_ViewBinding implements Unbinder {
  private ReleaseReadyActivity target;

  private View viewTvPriceUnit;
  private View viewBtNext;
  private View viewImageAdd;

  @UiThread
  public ReleaseReadyActivity_ViewBinding(ReleaseReadyActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseReadyActivity_ViewBinding(final ReleaseReadyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type raises an error that names the field from the
    // description string.
    target.ll_czfs = Utils.findRequiredViewAsType(source, R.id.ll_czfs, "field 'll_czfs'", LinearLayout.class);
    target.rl_dist = Utils.findRequiredViewAsType(source, R.id.rl_dist, "field 'rl_dist'", RelativeLayout.class);
    // Some field names differ from their ids: district is distSpinner, rentSpinner is spr_rent and
    // mPhotosGroup is new_housing_info_id_photos_group.
    target.district = Utils.findRequiredViewAsType(source, R.id.distSpinner, "field 'district'", DistrictSpinner.class);
    target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.moneyEdit, "field 'moneyEdit'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.customNumEdit = Utils.findRequiredViewAsType(source, R.id.customNumEdit, "field 'customNumEdit'", EditText.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    target.tradeTypeSpinner = Utils.findRequiredViewAsType(source, R.id.tradeTypeSpinner, "field 'tradeTypeSpinner'", TradeTypeSpinner.class);
    target.rentSpinner = Utils.findRequiredViewAsType(source, R.id.spr_rent, "field 'rentSpinner'", RentSpinner.class);
    // tv_priceUnit is both a field and a click target, so one lookup serves both and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_priceUnit, "field 'tv_priceUnit' and method 'onPriceUnitClick'");
    target.tv_priceUnit = Utils.castView(view, R.id.tv_priceUnit, "field 'tv_priceUnit'", TextView.class);
    viewTvPriceUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPriceUnitClick();
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.mPhotosGroup = Utils.findRequiredViewAsType(source, R.id.new_housing_info_id_photos_group, "field 'mPhotosGroup'", PhotosGridGroupView.class);
    // The next and add-image views are click targets only and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.bt_next, "method 'submitClick'");
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageAdd, "method 'photoClick'");
    viewImageAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.photoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseReadyActivity target = this.target;
    // Guards against a second unbind, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references until it is bound again.
    target.ll_czfs = null;
    target.rl_dist = null;
    target.district = null;
    target.moneyEdit = null;
    target.et_name = null;
    target.et_tel = null;
    target.titleEdit = null;
    target.customNumEdit = null;
    target.et_note = null;
    target.tradeTypeSpinner = null;
    target.rentSpinner = null;
    target.tv_priceUnit = null;
    target.tv_tip = null;
    target.tv_price_title = null;
    target.mPhotosGroup = null;

    // Each click listener holds the activity, so it is removed before the stored view is dropped.
    viewTvPriceUnit.setOnClickListener(null);
    viewTvPriceUnit = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewImageAdd.setOnClickListener(null);
    viewImageAdd = null;
  }
}
