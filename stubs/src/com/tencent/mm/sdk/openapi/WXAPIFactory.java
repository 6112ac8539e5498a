/*
 * Stand-in for the old WeChat SDK's WXAPIFactory, written from this project's callers. WeChat is
 * never installed here: isWXAppInstalled() answers false, and registerApp and sendReq accept the
 * call and answer false (nothing registered or sent), so sign-in and sharing take their
 * "install WeChat" path and nothing visible happens.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq request) {
                return false;
            }
        };
    }
}
