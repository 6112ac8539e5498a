/*
 * Stand-in for the Weibo SDK's LoginButton, written from this project's callers: a plain Button.
 * A tap calls the external click listener, then answers the sign-in with an empty result
 * (onComplete with an empty Bundle), whose token is not valid: not signed in, nothing visible.
 * No sign-in activity is started, so onActivityResult has nothing to finish.
 */
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginButton extends Button implements View.OnClickListener {
    private WeiboAuthListener authListener;
    private View.OnClickListener externalListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setWeiboAuthInfo(AuthInfo authInfo, WeiboAuthListener listener) {
        authListener = listener;
    }

    public void setExternalOnClickListener(View.OnClickListener listener) {
        externalListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        if (externalListener != null) {
            externalListener.onClick(v);
        }
        if (authListener != null) {
            authListener.onComplete(new Bundle());
        }
    }
}
