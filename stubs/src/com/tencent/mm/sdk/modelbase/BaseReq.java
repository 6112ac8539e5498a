/*
 * Stand-in for the old WeChat SDK's BaseReq: a request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
