/*
 * Fills 34 view fields of EditReleasedHouseActivity from its layout and sends clicks on three
 * views to onFwptClick, onJcshshClick and onSubmitClick. Any missing id or mismatched type makes
 * the constructor throw, so the layout must contain every one of these views. unbind reverses the
 * work: it clears each field, detaches the three listeners and forgets the target, after which a
 * second call throws.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;
import com.aldelix.fytperson.widget.BuildingTypeSpinner;
import com.aldelix.fytperson.widget.DistrictSpinner;
import com.lib.fyt.HouseSource.widget.MeetTimeSpanner;
import com.aldelix.fytperson.widget.RentSpinner;

public class EditReleasedHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null state is how a repeated unbind is
   * detected.
   */
  private EditReleasedHouseActivity target;

  /**
   * These three fields hold the clickable views so that unbind can remove their listeners.
   */
  private View view2131559117;

  private View view2131559112;

  private View view2131558926;

  @UiThread
  public EditReleasedHouseActivity_ViewBinding(EditReleasedHouseActivity target) {
    // This form searches the window's decor view, so the activity must have set its layout
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditReleasedHouseActivity_ViewBinding(final EditReleasedHouseActivity target, View source) {
    this.target = target;

    View view;
    // Field names and layout ids often differ, for example custNoEdit is read from customNumEdit.
    // A renamed id must therefore be changed here, not in the field name.
    target.custNoEdit = Utils.findRequiredViewAsType(source, R.id.customNumEdit, "field 'custNoEdit'", EditText.class);
    target.moneyEdit = Utils.findRequiredViewAsType(source, R.id.moneyEdit, "field 'moneyEdit'", EditText.class);
    target.titleEdit = Utils.findRequiredViewAsType(source, R.id.titleEdit, "field 'titleEdit'", EditText.class);
    target.tv_jchshsh_title = Utils.findRequiredViewAsType(source, R.id.tv_jchshsh_title, "field 'tv_jchshsh_title'", TextView.class);
    // Each cast checks the view against the imported widget class, so a layout that uses another
    // spinner class fails here with an exception.
    target.visitTimeSpinner = Utils.findRequiredViewAsType(source, R.id.visitTimeSpinner, "field 'visitTimeSpinner'", MeetTimeSpanner.class);
    target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
    target.buildType = Utils.findRequiredViewAsType(source, R.id.buildTypeSpinner, "field 'buildType'", BuildingTypeSpinner.class);
    target.haName = Utils.findRequiredViewAsType(source, R.id.commNameEdit, "field 'haName'", EditText.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.distSpinner, "field 'district'", DistrictSpinner.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_dong = Utils.findRequiredViewAsType(source, R.id.et_dong, "field 'et_dong'", EditText.class);
    // The field is spelled et_dangyuan but the id is et_danyuan; each spelling must match its own
    // side.
    target.et_dangyuan = Utils.findRequiredViewAsType(source, R.id.et_danyuan, "field 'et_dangyuan'", EditText.class);
    target.buildRoomEdit = Utils.findRequiredViewAsType(source, R.id.buildRoomEdit, "field 'buildRoomEdit'", EditText.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.sizeEdit, "field 'size'", EditText.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floorEdit, "field 'floor'", EditText.class);
    // floorTotal is read from floorHeiEdit, not from an id that matches its name.
    target.floorTotal = Utils.findRequiredViewAsType(source, R.id.floorHeiEdit, "field 'floorTotal'", EditText.class);
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'et_tel'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tv_buildTypeSpinner = Utils.findRequiredViewAsType(source, R.id.tv_buildTypeSpinner, "field 'tv_buildTypeSpinner'", TextView.class);
    target.tv_faceSpinner = Utils.findRequiredViewAsType(source, R.id.tv_faceSpinner, "field 'tv_faceSpinner'", TextView.class);
    target.tv_decoSpinner = Utils.findRequiredViewAsType(source, R.id.tv_decoSpinner, "field 'tv_decoSpinner'", TextView.class);
    target.tv_spinnerBuildingYear = Utils.findRequiredViewAsType(source, R.id.tv_spinnerBuildingYear, "field 'tv_spinnerBuildingYear'", TextView.class);
    target.tv_spinnerProp = Utils.findRequiredViewAsType(source, R.id.tv_spinnerProp, "field 'tv_spinnerProp'", TextView.class);
    target.tv_ting = Utils.findRequiredViewAsType(source, R.id.tv_ting, "field 'tv_ting'", TextView.class);
    target.tv_shi = Utils.findRequiredViewAsType(source, R.id.tv_shi, "field 'tv_shi'", TextView.class);
    target.tv_chu = Utils.findRequiredViewAsType(source, R.id.tv_chu, "field 'tv_chu'", TextView.class);
    // basicDev is typed as a TextView, so an EditText in the layout also passes, since EditText
    // extends TextView.
    target.basicDev = Utils.findRequiredViewAsType(source, R.id.basicEdit, "field 'basicDev'", TextView.class);
    target.tv_wei = Utils.findRequiredViewAsType(source, R.id.tv_wei, "field 'tv_wei'", TextView.class);
    target.ll_czfs = Utils.findRequiredViewAsType(source, R.id.ll_czfs, "field 'll_czfs'", LinearLayout.class);
    target.tv_price_title = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tv_price_title'", TextView.class);
    target.tv_priceUnit = Utils.findRequiredViewAsType(source, R.id.tv_priceUnit, "field 'tv_priceUnit'", TextView.class);
    target.spr_rent = Utils.findRequiredViewAsType(source, R.id.spr_rent, "field 'spr_rent'", RentSpinner.class);
    // rl_fwpt is both a field and a click source. It is kept as a plain View, so any view type in
    // the layout is accepted.
    view = Utils.findRequiredView(source, R.id.rl_fwpt, "field 'rl_fwpt' and method 'onFwptClick'");
    target.rl_fwpt = view;
    view2131559117 = view;
    // The debouncing listener drops rapid repeat clicks, so the handler doesn't run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFwptClick();
      }
    });
    // tv_fwpt is bound separately from rl_fwpt and has no listener of its own.
    target.tv_fwpt = Utils.findRequiredViewAsType(source, R.id.tv_fwpt, "field 'tv_fwpt'", TextView.class);
    // tv_jchshsh has a click handler only; no activity field refers to it.
    view = Utils.findRequiredView(source, R.id.tv_jchshsh, "method 'onJcshshClick'");
    view2131559112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJcshshClick();
      }
    });
    // The submit button has a click handler only and is reached through view2131558926 alone.
    view = Utils.findRequiredView(source, R.id.edit_submit, "method 'onSubmitClick'");
    view2131558926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets target be nulled first while the old activity's fields are still cleared.
    EditReleasedHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound, so the two lists can be checked side
    // by side.
    target.custNoEdit = null;
    target.moneyEdit = null;
    target.titleEdit = null;
    target.tv_jchshsh_title = null;
    target.visitTimeSpinner = null;
    target.et_note = null;
    target.buildType = null;
    target.haName = null;
    target.district = null;
    target.et_address = null;
    target.et_dong = null;
    target.et_dangyuan = null;
    target.buildRoomEdit = null;
    target.size = null;
    target.floor = null;
    target.floorTotal = null;
    target.et_tel = null;
    target.et_name = null;
    target.tv_buildTypeSpinner = null;
    target.tv_faceSpinner = null;
    target.tv_decoSpinner = null;
    target.tv_spinnerBuildingYear = null;
    target.tv_spinnerProp = null;
    target.tv_ting = null;
    target.tv_shi = null;
    target.tv_chu = null;
    target.basicDev = null;
    target.tv_wei = null;
    target.ll_czfs = null;
    target.tv_price_title = null;
    target.tv_priceUnit = null;
    target.spr_rent = null;
    target.rl_fwpt = null;
    target.tv_fwpt = null;

    // All three listeners are detached so that the views stop referring, through them, to the
    // activity being torn down.
    view2131559117.setOnClickListener(null);
    view2131559117 = null;
    view2131559112.setOnClickListener(null);
    view2131559112 = null;
    view2131558926.setOnClickListener(null);
    view2131558926 = null;
  }
}
