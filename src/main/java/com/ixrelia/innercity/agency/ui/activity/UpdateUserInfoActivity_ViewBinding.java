/*
 * Attaches UpdateUserInfoActivity's nine @BindView fields to views found under a source view and
 * adds debounced listeners that call its four @OnClick methods; unbind undoes both.
 * tx_get_authorcode is both a field and a click target, so it is looked up once and then cast.
 * Required lookups throw when an id is missing or has the wrong type, and calling unbind a second
 * time throws IllegalStateException.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class UpdateUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null once bindings are cleared.
   */
  private UpdateUserInfoActivity target;

  /**
   * These keep the clicked views so unbind can remove their listeners. Only txGetAuthorCodeView
   * also backs a field on the target.
   */
  private View txGetAuthorCodeView;
  private View btnUpdateNickView;
  private View btnUpdatePwdView;
  private View btnUpdatePhoneView;

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(UpdateUserInfoActivity target) {
    // Without an explicit root, the activity's decor view is searched, which covers the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserInfoActivity_ViewBinding(final UpdateUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The three section containers are only shown or hidden, so they are bound as plain View with
    // no cast.
    target.mView_Nick = Utils.findRequiredView(source, R.id.view_change_nick, "field 'mView_Nick'");
    target.mView_Phone = Utils.findRequiredView(source, R.id.view_change_phone, "field 'mView_Phone'");
    target.mView_Pwd = Utils.findRequiredView(source, R.id.view_change_pwd, "field 'mView_Pwd'");
    target.mEdt_Nick = Utils.findRequiredViewAsType(source, R.id.edt_nick, "field 'mEdt_Nick'", EditText.class);
    target.mEdt_Pwd1 = Utils.findRequiredViewAsType(source, R.id.edt_pwd1, "field 'mEdt_Pwd1'", EditText.class);
    target.mEdt_Pwd2 = Utils.findRequiredViewAsType(source, R.id.edt_pwd2, "field 'mEdt_Pwd2'", EditText.class);
    target.mEdt_Phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdt_Phone'", EditText.class);
    target.mEdt_AuthorCode = Utils.findRequiredViewAsType(source, R.id.edt_author_code, "field 'mEdt_AuthorCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tx_get_authorcode, "field 'mTx_SendAuthorCode' and method 'getAuthorCode'");
    target.mTx_SendAuthorCode = Utils.castView(view, R.id.tx_get_authorcode, "field 'mTx_SendAuthorCode'", TextView.class);
    txGetAuthorCodeView = view;
    // Repeat taps in quick succession are dropped, so one burst of taps asks for a single SMS
    // code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getAuthorCode();
      }
    });
    // The three update buttons bind only a click method, so they are kept here and not set on the
    // target.
    view = Utils.findRequiredView(source, R.id.btn_update_nick, "method 'updateNickClick'");
    btnUpdateNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNickClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_updatepwd, "method 'updatePwdClick'");
    btnUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePwdClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_phone, "method 'updatePhoneClick'");
    btnUpdatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhoneClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call stops at
    // the null check.
    UpdateUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mView_Nick = null;
    target.mView_Phone = null;
    target.mView_Pwd = null;
    target.mEdt_Nick = null;
    target.mEdt_Pwd1 = null;
    target.mEdt_Pwd2 = null;
    target.mEdt_Phone = null;
    target.mEdt_AuthorCode = null;
    target.mTx_SendAuthorCode = null;

    // Each listener holds the activity, so detaching them keeps views that outlive the screen from
    // holding on to the activity.
    txGetAuthorCodeView.setOnClickListener(null);
    txGetAuthorCodeView = null;
    btnUpdateNickView.setOnClickListener(null);
    btnUpdateNickView = null;
    btnUpdatePwdView.setOnClickListener(null);
    btnUpdatePwdView = null;
    btnUpdatePhoneView.setOnClickListener(null);
    btnUpdatePhoneView = null;
  }
}
