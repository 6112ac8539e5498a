/*
 * Binds PwdChangeActivity's two password fields and routes debounced clicks on the update button
 * to updateClick. unbind nulls both fields and detaches the button listener, and it may run only
 * once per binding because a second call throws IllegalStateException.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class PwdChangeActivity_ViewBinding implements Unbinder {
  private PwdChangeActivity target;

  private View btnUpdatePwdView;

  @UiThread
  public PwdChangeActivity_ViewBinding(PwdChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdChangeActivity_ViewBinding(final PwdChangeActivity target, View source) {
    this.target = target;

    // Both ids are required, so a layout missing either one throws when binding.
    target.mEdt_Pwd1 = Utils.findRequiredViewAsType(source, R.id.edt_pwd1, "field 'mEdt_Pwd1'", EditText.class);
    target.mEdt_Pwd2 = Utils.findRequiredViewAsType(source, R.id.edt_pwd2, "field 'mEdt_Pwd2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_updatepwd, "method 'updateClick'");
    // Kept so unbind can remove the listener.
    btnUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the check above.
    this.target = null;

    target.mEdt_Pwd1 = null;
    target.mEdt_Pwd2 = null;

    btnUpdatePwdView.setOnClickListener(null);
    btnUpdatePwdView = null;
  }
}
