/*
 * Binds LoginActivity's fields by id and routes clicks on the city label, register link,
 * forgot-password link and login button to showCityList, goToRegist, forgetPwd and login.
 * Listeners are ButterKnife DebouncingOnClickListeners, which drop rapid repeated taps. unbind
 * nulls the fields and detaches each listener, and works only once per binding.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View txLoginCityView;

  private View txRegistView;

  private View txForgetPwdView;

  private View btnLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window by binding against the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the quoted field in the message.
    target.mEdt_Phone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'mEdt_Phone'", EditText.class);
    target.mEdt_Pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'mEdt_Pwd'", EditText.class);
    target.mImg_Banner = Utils.findRequiredViewAsType(source, R.id.img_banner, "field 'mImg_Banner'", ImageView.class);
    View view;
    // tx_login_city is both a field and a click target, so it is found once as a View and then
    // cast.
    view = Utils.findRequiredView(source, R.id.tx_login_city, "field 'mTx_City' and method 'showCityList'");
    target.mTx_City = Utils.castView(view, R.id.tx_login_city, "field 'mTx_City'", TextView.class);
    // Each clickable view is kept so unbind can remove its listener.
    txLoginCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCityList();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_regist, "method 'goToRegist'");
    txRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRegist();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_forget_pwd, "method 'forgetPwd'");
    txForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdt_Phone = null;
    target.mEdt_Pwd = null;
    target.mImg_Banner = null;
    target.mTx_City = null;

    // Removing the listeners stops the views from holding references to the activity.
    txLoginCityView.setOnClickListener(null);
    txLoginCityView = null;
    txRegistView.setOnClickListener(null);
    txRegistView = null;
    txForgetPwdView.setOnClickListener(null);
    txForgetPwdView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
