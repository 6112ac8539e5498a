/*
 * Binds views from an inflated layout into a HouseSourceFragment's fields and hooks six of those
 * views to click handlers on the fragment, then undoes both in unbind. The constructor looks each
 * view up by resource id under the given root, so the layout must contain every id listed, and
 * each typed lookup checks the view's class before it is stored. The six views that also receive
 * clicks are held in this object's own fields, because unbind needs them to remove the listeners
 * after the fragment's fields are cleared. Build one binding per inflated view and call unbind
 * exactly once; a second call throws.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;
import com.aldelix.fytperson.widget.BuildingTypeSpinner;
import com.aldelix.fytperson.widget.Deco_csfc_Spinner;
import com.aldelix.fytperson.widget.FaceSpanner;
import com.aldelix.fytperson.widget.JieGouSpinner;
import com.aldelix.fytperson.widget.PurposeSpinner;
import com.aldelix.fytperson.widget.QuanShu_csfc_Spinner;
import com.aldelix.fytperson.widget.YearSpinner;
import com.lib.widgets.FloatNumberEdit;
import com.lib.widgets.NumberEdit;

public class HouseSourceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null by unbind, which also marks the binding as
   * spent.
   */
  private HouseSourceFragment target;

  /**
   * Clickable views kept only so unbind can detach their listeners; the fragment's own field
   * references are cleared separately.
   */
  private View cityTextView;
  private View editCommNameView;
  private View btnSaleEstateView;
  private View btnLeaseEstateView;
  private View btnReleaseView;
  private View tvRentPgNodataHqView;

  /**
   * Runs on the UI thread with source as the inflated root. A missing id or a widget of the wrong
   * class makes the lookup throw, with the quoted field and method names in the message, so layout
   * and fragment fields must change together.
   */
  @UiThread
  public HouseSourceFragment_ViewBinding(final HouseSourceFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the id and casts in one step, so a widget swapped in
    // the XML fails here rather than later at first use.
    target.purposeSpinner = Utils.findRequiredViewAsType(source, R.id.purposespinner, "field 'purposeSpinner'", PurposeSpinner.class);
    target.editSize = Utils.findRequiredViewAsType(source, R.id.editSize, "field 'editSize'", FloatNumberEdit.class);
    target.editFloor = Utils.findRequiredViewAsType(source, R.id.editFloor, "field 'editFloor'", NumberEdit.class);
    target.editFloorTotal = Utils.findRequiredViewAsType(source, R.id.editFloorTotal, "field 'editFloorTotal'", NumberEdit.class);
    target.editHall = Utils.findRequiredViewAsType(source, R.id.editHallNum, "field 'editHall'", EditText.class);
    target.editRoom = Utils.findRequiredViewAsType(source, R.id.editRoomNum, "field 'editRoom'", EditText.class);
    target.spinnerFace = Utils.findRequiredViewAsType(source, R.id.spinnerFace, "field 'spinnerFace'", FaceSpanner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.spinnerBuildingYear, "field 'spinnerYear'", YearSpinner.class);
    target.jieGouSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerjiegou, "field 'jieGouSpinner'", JieGouSpinner.class);
    // cityText and editCommName are both fields and click targets, so each view is fetched once
    // untyped, cast for the field, and kept for the listener.
    View view = Utils.findRequiredView(source, R.id.cityText, "field 'cityText' and method 'goToSearhHa'");
    target.cityText = Utils.castView(view, R.id.cityText, "field 'cityText'", EditText.class);
    cityTextView = view;
    // The debouncing listener drops a click that arrives too quickly after the previous one, so a
    // fast double tap reaches goToSearhHa once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearhHa();
      }
    });
    target.zhuangXiuSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerZhuangXiu, "field 'zhuangXiuSpinner'", Deco_csfc_Spinner.class);
    target.buildingTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerBuildingType, "field 'buildingTypeSpinner'", BuildingTypeSpinner.class);
    target.quanShuSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerquanshu, "field 'quanShuSpinner'", QuanShu_csfc_Spinner.class);
    // Same fetch, cast and keep pattern as cityText: the community name field opens goToLocation
    // when tapped instead of taking direct input.
    view = Utils.findRequiredView(source, R.id.editCommName, "field 'editCommName' and method 'goToLocation'");
    target.editCommName = Utils.castView(view, R.id.editCommName, "field 'editCommName'", EditText.class);
    editCommNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLocation();
      }
    });
    // Sale valuation button; its click goes to evaluateSellClick on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_sale_estate, "field 'btnSaleEstate' and method 'evaluateSellClick'");
    target.btnSaleEstate = Utils.castView(view, R.id.btn_sale_estate, "field 'btnSaleEstate'", Button.class);
    btnSaleEstateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateSellClick();
      }
    });
    // Lease valuation button, routed to evaluateRentClick.
    view = Utils.findRequiredView(source, R.id.btn_lease_estate, "field 'btnLeaseEstate' and method 'evaluateRentClick'");
    target.btnLeaseEstate = Utils.castView(view, R.id.btn_lease_estate, "field 'btnLeaseEstate'", Button.class);
    btnLeaseEstateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluateRentClick();
      }
    });
    // Release button, routed to releaseClick.
    view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'releaseClick'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    btnReleaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.releaseClick();
      }
    });
    target.tv_sale_time_hq = Utils.findRequiredViewAsType(source, R.id.tv_sale_time_hq, "field 'tv_sale_time_hq'", TextView.class);
    target.tv_rent_time_hq = Utils.findRequiredViewAsType(source, R.id.tv_rent_time_hq, "field 'tv_rent_time_hq'", TextView.class);
    target.tv_sale_value_hq = Utils.findRequiredViewAsType(source, R.id.tv_sale_value_hq, "field 'tv_sale_value_hq'", TextView.class);
    target.tv_rent_value_hq = Utils.findRequiredViewAsType(source, R.id.tv_rent_value_hq, "field 'tv_rent_value_hq'", TextView.class);
    target.ll_sale_hq = Utils.findRequiredViewAsType(source, R.id.ll_sale_hq, "field 'll_sale_hq'", LinearLayout.class);
    // The sale no-data text is only a field, unlike the rent no-data text below, which is also
    // clickable.
    target.tv_sale_pg_nodata_hq = Utils.findRequiredViewAsType(source, R.id.tv_sale_pg_nodata_hq, "field 'tv_sale_pg_nodata_hq'", TextView.class);
    target.ll_rent_hq = Utils.findRequiredViewAsType(source, R.id.ll_rent_hq, "field 'll_rent_hq'", LinearLayout.class);
    // The rent no-data text is both a field and a click target that calls goToReleasedList.
    view = Utils.findRequiredView(source, R.id.tv_rent_pg_nodata_hq, "field 'tv_rent_pg_nodata_hq' and method 'goToReleasedList'");
    target.tv_rent_pg_nodata_hq = Utils.castView(view, R.id.tv_rent_pg_nodata_hq, "field 'tv_rent_pg_nodata_hq'", TextView.class);
    tvRentPgNodataHqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToReleasedList();
      }
    });
    target.ll_hangqing = Utils.findRequiredViewAsType(source, R.id.ll_hangqing, "field 'll_hangqing'", LinearLayout.class);
    target.rl_center = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rl_center'", RelativeLayout.class);
    target.tv_zhuangxiu_title = Utils.findRequiredViewAsType(source, R.id.tv_zhuangxiu_title, "field 'tv_zhuangxiu_title'", TextView.class);
    target.tv_face_title = Utils.findRequiredViewAsType(source, R.id.tv_face_title, "field 'tv_face_title'", TextView.class);
    // These three are bound as plain View with no class check, so any widget type under these ids
    // is accepted.
    target.view_buildingtype = Utils.findRequiredView(source, R.id.view_buildingtype, "field 'view_buildingtype'");
    target.view_quanshu = Utils.findRequiredView(source, R.id.view_quanshu, "field 'view_quanshu'");
    target.view_jiegou = Utils.findRequiredView(source, R.id.view_jiegou, "field 'view_jiegou'");
    target.ll_buildingtype = Utils.findRequiredViewAsType(source, R.id.ll_buildingtype, "field 'll_buildingtype'", LinearLayout.class);
    target.ll_quanshu = Utils.findRequiredViewAsType(source, R.id.ll_quanshu, "field 'll_quanshu'", LinearLayout.class);
    target.ll_jiegou = Utils.findRequiredViewAsType(source, R.id.ll_jiegou, "field 'll_jiegou'", LinearLayout.class);
    target.tv_roomunit1 = Utils.findRequiredViewAsType(source, R.id.tv_roomunit1, "field 'tv_roomunit1'", TextView.class);
    target.tv_roomunit2 = Utils.findRequiredViewAsType(source, R.id.tv_roomunit2, "field 'tv_roomunit2'", TextView.class);
    target.editBathNum = Utils.findRequiredViewAsType(source, R.id.editBathNum, "field 'editBathNum'", EditText.class);
    target.tv_roomunit3 = Utils.findRequiredViewAsType(source, R.id.tv_roomunit3, "field 'tv_roomunit3'", TextView.class);
    target.iv_sale_hq = Utils.findRequiredViewAsType(source, R.id.iv_sale_hq, "field 'iv_sale_hq'", ImageView.class);
    target.iv_rent_hq = Utils.findRequiredViewAsType(source, R.id.iv_rent_hq, "field 'iv_rent_hq'", ImageView.class);
    target.et_buildno = Utils.findRequiredViewAsType(source, R.id.et_buildno, "field 'et_buildno'", EditText.class);
    target.et_unit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'et_unit'", EditText.class);
    target.et_roomno = Utils.findRequiredViewAsType(source, R.id.et_roomno, "field 'et_roomno'", EditText.class);
    target.tv_quanshu = Utils.findRequiredViewAsType(source, R.id.tv_quanshu, "field 'tv_quanshu'", TextView.class);
    target.tv_div = Utils.findRequiredViewAsType(source, R.id.tv_div, "field 'tv_div'", TextView.class);
    target.tv_louceng = Utils.findRequiredViewAsType(source, R.id.tv_louceng, "field 'tv_louceng'", TextView.class);
    target.mTx_PurposeTip = Utils.findRequiredViewAsType(source, R.id.tx_purpose_tip, "field 'mTx_PurposeTip'", TextView.class);
    // The resource id here is spelled differently from the field name; the id string must match
    // the layout, not the field.
    target.mTx_LocationTip = Utils.findRequiredViewAsType(source, R.id.tx_suit_loaction_tip, "field 'mTx_LocationTip'", TextView.class);
    target.mTx_AreaTip = Utils.findRequiredViewAsType(source, R.id.tx_area_tip, "field 'mTx_AreaTip'", TextView.class);
    target.mTx_huxingTitle = Utils.findRequiredViewAsType(source, R.id.huxingTitle, "field 'mTx_huxingTitle'", TextView.class);
  }

  /**
   * Clears target first so that a second call hits the check above and throws instead of running
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    HouseSourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled so the fragment holds no views once its layout
    // is gone; a field added to the constructor needs a matching line here.
    target.purposeSpinner = null;
    target.editSize = null;
    target.editFloor = null;
    target.editFloorTotal = null;
    target.editHall = null;
    target.editRoom = null;
    target.spinnerFace = null;
    target.spinnerYear = null;
    target.jieGouSpinner = null;
    target.cityText = null;
    target.zhuangXiuSpinner = null;
    target.buildingTypeSpinner = null;
    target.quanShuSpinner = null;
    target.editCommName = null;
    target.btnSaleEstate = null;
    target.btnLeaseEstate = null;
    target.btnRelease = null;
    target.tv_sale_time_hq = null;
    target.tv_rent_time_hq = null;
    target.tv_sale_value_hq = null;
    target.tv_rent_value_hq = null;
    target.ll_sale_hq = null;
    target.tv_sale_pg_nodata_hq = null;
    target.ll_rent_hq = null;
    target.tv_rent_pg_nodata_hq = null;
    target.ll_hangqing = null;
    target.rl_center = null;
    target.tv_zhuangxiu_title = null;
    target.tv_face_title = null;
    target.view_buildingtype = null;
    target.view_quanshu = null;
    target.view_jiegou = null;
    target.ll_buildingtype = null;
    target.ll_quanshu = null;
    target.ll_jiegou = null;
    target.tv_roomunit1 = null;
    target.tv_roomunit2 = null;
    target.editBathNum = null;
    target.tv_roomunit3 = null;
    target.iv_sale_hq = null;
    target.iv_rent_hq = null;
    target.et_buildno = null;
    target.et_unit = null;
    target.et_roomno = null;
    target.tv_quanshu = null;
    target.tv_div = null;
    target.tv_louceng = null;
    target.mTx_PurposeTip = null;
    target.mTx_LocationTip = null;
    target.mTx_AreaTip = null;
    target.mTx_huxingTitle = null;

    // Listeners are removed from the kept views because each anonymous listener captures the
    // fragment and would otherwise keep it reachable from the old views.
    cityTextView.setOnClickListener(null);
    cityTextView = null;
    editCommNameView.setOnClickListener(null);
    editCommNameView = null;
    btnSaleEstateView.setOnClickListener(null);
    btnSaleEstateView = null;
    btnLeaseEstateView.setOnClickListener(null);
    btnLeaseEstateView = null;
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
    tvRentPgNodataHqView.setOnClickListener(null);
    tvRentPgNodataHqView = null;
  }
}
