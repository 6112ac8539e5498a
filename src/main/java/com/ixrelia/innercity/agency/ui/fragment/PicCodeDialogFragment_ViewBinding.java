/*
 * Connects PicCodeDialogFragment to its inflated layout. The constructor looks up the code input
 * and the code image, then adds debounced click listeners to the refresh, cancel and confirm
 * views, which call refreshPicCode, cancleClick and confirmClick on the fragment. unbind undoes
 * this by clearing the fragment's view fields and removing the listeners, and it can run only once
 * for each binding.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.innercity.agency.R;

/**
 * 图形验证码
 *
 */
public class PicCodeDialogFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as already cleared.
   */
  private PicCodeDialogFragment target;

  private View txRefreshView;
  private View txCancleView;
  private View txComfirmView;

  @UiThread
  public PicCodeDialogFragment_ViewBinding(final PicCodeDialogFragment target, View source) {
    this.target = target;


    // Throws if the id is missing from source or is not an EditText, naming the field in the
    // message.
    target.et_piccode = Utils.findRequiredViewAsType(source, R.id.et_piccode, "field 'et_piccode'",
        EditText.class);


    target.iv_piccode = Utils.findRequiredViewAsType(source, R.id.iv_piccode, "field 'iv_piccode'",
        ImageView.class);

    View view = null;
    // tx_refresh is a click target only. The view is kept in txRefreshView so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tx_refresh, "method 'refreshPicCode'");
    txRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshPicCode();
      }
    });

    // As with tx_refresh, the view is stored so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tx_cancle, "method 'cancleClick'");
    txCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancleClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.tx_comfirm, "method 'confirmClick'");
    txComfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicCodeDialogFragment target = this.target;
    // A second unbind call fails here instead of calling methods on the already nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_piccode = null;
    target.iv_piccode = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the views no longer
    // refer to the fragment.
    txRefreshView.setOnClickListener(null);
    txRefreshView = null;

    txCancleView.setOnClickListener(null);
    txCancleView = null;

    txComfirmView.setOnClickListener(null);
    txComfirmView = null;

  }
}
