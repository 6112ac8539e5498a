/*
 * Butter Knife binding for PersonalInfoActivity. The constructor looks up two text views and four
 * clickable views in the given view tree. It stores the text views in the activity's fields and
 * wires each click to one activity method. unbind() undoes this once, clearing those fields and
 * every listener.
 */
package com.ixrelia.innercity.agency.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

/**
 * Binds PersonalInfoActivity's nickname and phone views and its four click targets.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * The clicked views are kept only so that unbind can remove their listeners.
   */
  private View llUpdateNickView;

  private View llUpdatePhoneView;

  private View txChangePwdView;

  private View txLogoutView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw, with the quoted description, when the layout lacks the id, so
    // every id here must exist in the layout.
    target.mTx_Nick = Utils.findRequiredViewAsType(source, R.id.tx_nick, "field 'mTx_Nick'", TextView.class);
    target.mTx_Phone = Utils.findRequiredViewAsType(source, R.id.tx_phone, "field 'mTx_Phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_update_nick, "method 'updateNick'");
    llUpdateNickView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateNick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update_phone, "method 'updatePhone'");
    llUpdatePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_change_pwd, "method 'changePwd'");
    txChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_logout, "method 'logOut'");
    txLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are set to null so that it holds no views after unbinding.
    target.mTx_Nick = null;
    target.mTx_Phone = null;

    // Listeners are cleared so the views stop referencing the activity.
    llUpdateNickView.setOnClickListener(null);
    llUpdateNickView = null;
    llUpdatePhoneView.setOnClickListener(null);
    llUpdatePhoneView = null;
    txChangePwdView.setOnClickListener(null);
    txChangePwdView = null;
    txLogoutView.setOnClickListener(null);
    txLogoutView = null;
  }
}
