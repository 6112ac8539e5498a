/*
 * A dialog shows a picture code image and sends the text the user types for checking, with the
 * network work done by PicCodePresenter. The presenter is attached in onCreate and detached in
 * onDestroy, and between those calls it answers through showPicCode, showError and hide. The first
 * image is requested in onCreate from the captcha state and size read from the arguments, and the
 * refresh and confirm taps reuse that state.
 */
package com.ixrelia.innercity.agency.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrelia.innercity.agency.R;
import com.ixrelia.innercity.agency.presenter.PicCodePresenter;
import com.ixrelia.innercity.agency.ui.contact.PicCodeContact;
import com.lib.util.VTToastUtil;

public class PicCodeDialogFragment extends DialogFragment implements PicCodeContact.IPicCodeView {
    @BindView(R.id.iv_piccode)
    ImageView iv_piccode;
    @BindView(R.id.et_piccode)
    EditText et_piccode;


    /**
     * Argument keys shared by newInstance and onCreate; the key text differs from the field names,
     * so keep the two methods in step.
     */
    private static final String ARG_CAPTCHASTATE = "title";
    private static final String ARG_SIZE = "content";

    private String captchaState;
    private String size;

    private static final String SIZE = "220x10";
    private PicCodePresenter mPresenter = new PicCodePresenter();


    @OnClick(R.id.tx_cancle)
    void cancleClick() {
        dismiss();
    }

    /**
     * Requests a new image with the same state and size that were read from the arguments.
     */
    @OnClick(R.id.tx_refresh)
    void refreshPicCode() {
        mPresenter.getPicCode(captchaState, size);
    }

    /**
     * Empty input only shows a toast and sends nothing; otherwise the code goes to the presenter,
     * and the dialog stays open until the presenter calls hide.
     */
    @OnClick(R.id.tx_comfirm)
    void confirmClick() {
        String picCode = et_piccode.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            VTToastUtil.show("请输入验证码");
        } else {
            mPresenter.verifyPicCode(captchaState, picCode);
        }
    }

    /**
     * Stores both values as arguments so they survive recreation and are read back in onCreate.
     */
    public static PicCodeDialogFragment newInstance(String captchaState, String size) {
        PicCodeDialogFragment fragment = new PicCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CAPTCHASTATE, captchaState);
        args.putString(ARG_SIZE, size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the first fetch so the presenter can answer into this view.
        mPresenter.attatchView(this);
        if (getArguments() != null) {
            captchaState = getArguments().getString(ARG_CAPTCHASTATE);
            size = getArguments().getString(ARG_SIZE);
            // No image is fetched when the state is missing or empty; size may still be null when
            // it is passed on.
            if(!TextUtils.isEmpty(captchaState))
                mPresenter.getPicCode(captchaState, size);
        }
        // Runs in onCreate, before the dialog is built, so the untitled light dialog theme takes
        // effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_piccode, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showPicCode(Bitmap bitmap) {
        iv_piccode.setImageBitmap(bitmap);
    }

    @Override
    public void showError(String error) {
       VTToastUtil.show(error);
    }

    /**
     * Lets the presenter close the dialog through the view contract.
     */
    @Override
    public void hide() {
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter attached in onCreate, pairing the two lifecycle calls.
        mPresenter.dettachView();
    }
}
