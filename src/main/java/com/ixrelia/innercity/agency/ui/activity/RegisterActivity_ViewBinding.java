/*
 * Connects RegisterActivity to its layout: the constructor finds each view by id, stores the three
 * edit fields and two text views on the activity, and routes clicks on the city label, get-code
 * label and register button to goToCityList, authorCodeClick and registClick through debouncing
 * listeners. unbind reverses this and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewTxLoginCity;
  private View viewTxGetAuthorcode;
  private View viewBtnRegist;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEdt_Phone = Utils.findRequiredViewAsType(source, R.id.edt_regist_phone, "field 'mEdt_Phone'", EditText.class);
    target.mEdt_Pwd = Utils.findRequiredViewAsType(source, R.id.edt_regist_pwd, "field 'mEdt_Pwd'", EditText.class);
    target.mEdt_AuthorCode = Utils.findRequiredViewAsType(source, R.id.edt_author_code, "field 'mEdt_AuthorCode'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // kept for unbind; the string names it in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tx_login_city, "field 'mTx_City' and method 'goToCityList'");
    target.mTx_City = Utils.castView(view, R.id.tx_login_city, "field 'mTx_City'", TextView.class);
    viewTxLoginCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToCityList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_get_authorcode, "field 'mTx_GetAuthorCode' and method 'authorCodeClick'");
    target.mTx_GetAuthorCode = Utils.castView(view, R.id.tx_get_authorcode, "field 'mTx_GetAuthorCode'", TextView.class);
    viewTxGetAuthorcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorCodeClick();
      }
    });
    // The register button has only a click handler, so its view is kept just to detach the
    // listener later.
    view = Utils.findRequiredView(source, R.id.btn_regist, "method 'registClick'");
    viewBtnRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of running on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdt_Phone = null;
    target.mEdt_Pwd = null;
    target.mEdt_AuthorCode = null;
    target.mTx_City = null;
    target.mTx_GetAuthorCode = null;

    // Each listener holds the activity, so detaching them drops those references.
    viewTxLoginCity.setOnClickListener(null);
    viewTxLoginCity = null;
    viewTxGetAuthorcode.setOnClickListener(null);
    viewTxGetAuthorcode = null;
    viewBtnRegist.setOnClickListener(null);
    viewBtnRegist = null;
  }
}
