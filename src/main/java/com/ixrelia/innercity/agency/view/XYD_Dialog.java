/*
 * Shows a dialog that collects a listing title, and for some users a contact name and phone
 * number, then hands them to a save callback. The constructor calls init, which picks one of two
 * layouts from the current user entity. The confirm button validates the input, calls the listener
 * and dismisses, while cancel only dismisses. isSale and listener must be set before init runs,
 * because init reads them to build the title and wire the callbacks.
 */
package com.ixrelia.innercity.agency.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.entity.UserEntity;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.lib.util.ToastUtil;

public class XYD_Dialog extends Dialog {


    private EditText et_xfd;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private XYD_SaveListener listener;
    String title = "";
    String name = "";
    private boolean isSale;
    private EditText et_name;
    private EditText et_tel;

    public XYD_Dialog(Context context, boolean isSale, XYD_SaveListener listener) {
        super(context, R.style.dialog_noframe);
        this.isSale = isSale;
        this.listener = listener;
        init(context);

    }

    /**
     * This and the next constructor leave isSale false and listener null, so the title gets the
     * rental prefix and confirm only dismisses.
     */
    public XYD_Dialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    protected XYD_Dialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Math.random() times 1000 truncates to 0..999, and values below 100 are redrawn, so the
     * result is always three digits; for example 0.0523 gives 52 and is rejected, while 0.4871
     * gives 487.
     */
    public int getRandom() {
        int re = 0;
        do {
            re = (int) (Math.random() * 1000);
        } while (re < 100 || re >= 1000);
        return re;
    }

    private void init(Context context) {
        UserEntity userinfo = CityApplication.getInstance().getUserEntity();
        // The flag on the current user entity chooses between the name-and-phone layout and the
        // single editable title layout; both layouts supply tv_confirm and tv_cancel.
        if (userinfo.isHa()) {
            setContentView(R.layout.dialog_xfd_add_bank);
            et_tel = ((EditText) findViewById(R.id.et_tel));
            et_name = ((EditText) findViewById(R.id.et_name));
            tv_confirm = ((TextView) findViewById(R.id.tv_confirm));
            tv_cancel = ((TextView) findViewById(R.id.tv_cancel));
            // In this layout the title is fixed at construction and never shown for editing; only
            // its prefix depends on isSale.
            if (isSale) {
                title = "二手房 " + getRandom();
            } else {
                title = "租房 " + getRandom();
            }
            tv_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    name = et_name.getText().toString();
                    if (Util.isEmpty(name)) {
                        ToastUtil.show("称谓不能为空");
                    } else if (name.length() > 6) {
                        ToastUtil.show("称谓不能超过6个字");
                    } else {
                        // The whole phone string must match, meaning 11 digits starting with 1
                        // then 3 to 9: 13812345678 passes and 12812345678 fails. On any failure a
                        // toast is shown and the dialog stays open.
                        if (StringMatches(et_tel.getText().toString(), "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
                            if (listener != null) {
                                listener.save(title, name, et_tel.getText().toString());
                            }
                            XYD_Dialog.this.dismiss();
                        }

                    }
                }

            });
        } else {
            setContentView(R.layout.dialog_xfd_add);
            et_xfd = ((EditText) findViewById(R.id.et_xfd));
            tv_confirm = ((TextView) findViewById(R.id.tv_confirm));
            tv_cancel = ((TextView) findViewById(R.id.tv_cancel));
            if (isSale) {
                // The generated title is prefilled into the field, so the user may edit it before
                // confirming.
                et_xfd.setText("二手房 " + getRandom());
            } else {
                et_xfd.setText("租房 " + getRandom());
            }

            tv_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This local shadows the title field and takes whatever text the user left in
                    // the box.
                    String title = et_xfd.getText().toString();
                    if (listener != null) {
                        // This layout has no name or phone fields, so both are passed as empty
                        // strings.
                        listener.save(title, "", "");
                    }
                    XYD_Dialog.this.dismiss();
                }

            });
        }
        // Wired after both branches because either layout provides tv_cancel.
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                XYD_Dialog.this.dismiss();

            }
        });

    }

    public interface XYD_SaveListener {
        public void save(String title, String name, String tel);
    }

    /**
     * 正则表达式匹配
     * @param inputStr  输入字符串
     * @param expression  expression格式的正则表达式
     * @param errMsgEmpty  inputStr为null或者""的提示
     * @param errMsgMatcher inputStr不符合expression分组的提示
     */

    private boolean StringMatches(String inputStr, String expression, String errMsgEmpty, String errMsgMatcher) {
        boolean bool = false;
        // Null or empty input returns false with the empty-input toast, and no matching is
        // attempted.
        if (!TextUtils.isEmpty((inputStr))) {

            // String.matches succeeds only if the entire input matches the expression.
            bool = inputStr.matches(expression);
            if (!bool) {

                ToastUtil.show(errMsgMatcher);
            }
        } else {
            ToastUtil.show(errMsgEmpty);
        }
        return bool;
    }
}
