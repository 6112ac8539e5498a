package com.mivenia.module.net;

/**
 * Gets the status code and raw body bytes on the main thread.
 */
public interface NetRequestListener2 extends INetReqListener {

    /**
     * 收到响应,byte数组格式数据
     *
     * @param code
     *            响应码
     * @param results
     *            返回的byte数组
     */
    void onSuccess(int code, byte[] results);
}
