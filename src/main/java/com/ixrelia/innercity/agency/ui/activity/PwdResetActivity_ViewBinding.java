/*
 * Wires the reset screen's views and click handlers onto a PwdResetActivity by id. The constructor
 * assigns each bound field and attaches debouncing listeners to the three clickable views. It
 * keeps those views so that unbind can detach their listeners and null every field; unbind may run
 * only once per binding.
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

public class PwdResetActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings are already gone.
   */
  private PwdResetActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the next two fields.
   */
  private View viewGetAuthorCode;

  private View viewNextStep;

  private View viewReset;

  @UiThread
  public PwdResetActivity_ViewBinding(PwdResetActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdResetActivity_ViewBinding(final PwdResetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has the
    // wrong type, so the layout and these fields must stay in step.
    target.mLinear_Step1 = Utils.findRequiredViewAsType(source, R.id.linear_step1, "field 'mLinear_Step1'", LinearLayout.class);
    target.mLinear_Step2 = Utils.findRequiredViewAsType(source, R.id.linear_step2, "field 'mLinear_Step2'", LinearLayout.class);
    target.mEdt_Phone = Utils.findRequiredViewAsType(source, R.id.edt_reset_phone, "field 'mEdt_Phone'", EditText.class);
    target.mTx_AudhorCodeScended = Utils.findRequiredViewAsType(source, R.id.tx_authorcode_sended, "field 'mTx_AudhorCodeScended'", TextView.class);
    target.mEdt_AuthorCode = Utils.findRequiredViewAsType(source, R.id.edt_author_code, "field 'mEdt_AuthorCode'", EditText.class);
    target.mEdt_NewPwd = Utils.findRequiredViewAsType(source, R.id.edt_new_pwd, "field 'mEdt_NewPwd'", EditText.class);
    // The get-code label is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tx_get_authorcode, "field 'tx_get_authorcode' and method 'onSendAuthorCodeClick'");
    target.tx_get_authorcode = Utils.castView(view, R.id.tx_get_authorcode, "field 'tx_get_authorcode'", TextView.class);
    viewGetAuthorCode = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendAuthorCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_step, "method 'nextStepClick'");
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStepClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'resetClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdResetActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinear_Step1 = null;
    target.mLinear_Step2 = null;
    target.mEdt_Phone = null;
    target.mTx_AudhorCodeScended = null;
    target.mEdt_AuthorCode = null;
    target.mEdt_NewPwd = null;
    target.tx_get_authorcode = null;

    // Removing the listeners stops clicks from calling into the activity after unbind.
    viewGetAuthorCode.setOnClickListener(null);
    viewGetAuthorCode = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
  }
}
