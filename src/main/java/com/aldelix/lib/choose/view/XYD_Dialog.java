/*
 * Dialog that collects a title and passes it to an XYD_SaveListener on confirm. With isHa it shows
 * name and phone fields, validates them, and sends them along with a generated title. Without isHa
 * it shows one editable title field, prefilled with a generated title. The generated title is 二手房
 * or 租房, chosen by isSale, followed by a random three-digit number.
 */
package com.aldelix.lib.choose.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelix.lib.choose.R;
import com.lib.util.ToastUtil;
import com.lib.util.Util;

public class XYD_Dialog extends Dialog {
    private EditText et_xfd;
    private TextView tv_confirm, tv_cancel;

    private EditText et_name, et_tel;

    private boolean isSale;
    private XYD_SaveListener listener;
    String title = "";
    String name = "";
    private boolean isHa;
    private String id;

    /**
     * Math.random()*1000 cast to int gives 0 to 999. The loop draws again until the value is at
     * least 100, so the result always lies between 100 and 999.
     */
    public int getRandom() {
        int number;
        do {
            number = (int) (Math.random() * 1000);
        } while (number < 100 || number >= 1000);
        return number;
    }

    /**
     * The fields are assigned before init because init reads isHa and isSale to choose the layout.
     */
    public XYD_Dialog(Context context, boolean isSale1, XYD_SaveListener listener, boolean isHa, String id) {
        super(context, R.style.dialog_noframe);
        this.isSale = isSale1;
        this.listener = listener;
        this.isHa = isHa;
        this.id = id;
        init(context);
    }

    /**
     * These constructors leave isHa and isSale false, so init shows the single-field layout with a
     * 租房 title, and id stays null.
     */
    public XYD_Dialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected XYD_Dialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        if (isHa) {
            setContentView(R.layout.dialog_xfd_add_bank);
            et_tel = (EditText) findViewById(R.id.et_tel);
            et_name = (EditText) findViewById(R.id.et_name);
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);

            // In this layout the title is fixed when the dialog is built, and the user cannot edit
            // it.
            if (isSale) {
                title = "二手房 " + getRandom();
            } else {
                title = "租房 " + getRandom();
            }
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    name = et_name.getText().toString();
                    // The name must be non-empty and at most 6 characters. The phone must then be
                    // 11 digits, starting with 1 and then a digit from 3 to 9, e.g. 13812345678.
                    if (Util.isEmpty(name)) {
                        ToastUtil.show("称谓不能为空");
                    } else if (name.length() > 6) {
                        ToastUtil.show("称谓不能超过6个字");
                    } else {
                        if (StringMatches(et_tel.getText().toString(), "^1[3-9]\\d{9}$", "手机号码不能为空", "请输入正确的手机号码")) {
                            if (listener != null) {
                                listener.save(title, name, et_tel.getText().toString(), id);
                            }
                            // The dialog closes only after every check passes; a failed check
                            // leaves it open and shows a toast.
                            dismiss();
                        }
                    }
                }
            });
        } else {
            setContentView(R.layout.dialog_xfd_add);
            et_xfd = (EditText) findViewById(R.id.et_xfd);
            tv_confirm = (TextView) findViewById(R.id.tv_confirm);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);

            if (isSale) {
                et_xfd.setText("二手房 " + getRandom());
            } else {
                et_xfd.setText("租房 " + getRandom());
            }
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String xfd = et_xfd.getText().toString();
                    // Whatever the user typed is sent as it stands, with empty name and phone.
                    if (listener != null) {
                        listener.save(xfd, "", "", id);
                    }
                    dismiss();
                }
            });
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows err1 for empty input and err2 for input that fails the full-string regex match, and
     * returns true only when the input matches.
     */
    private boolean StringMatches(String inputStr, String expression, String err1, String err2) {
        boolean isCorrect = false;

        if (!TextUtils.isEmpty(inputStr)) {
            if (inputStr.matches(expression)) {
                isCorrect = true;
            } else {
                ToastUtil.show(err2);
            }
        } else {
            ToastUtil.show(err1);
        }

        return isCorrect;
    }

    public interface XYD_SaveListener {
        void save(String xfd, String name, String tel, String id);
    }
}
