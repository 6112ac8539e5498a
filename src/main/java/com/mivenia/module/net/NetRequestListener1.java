package com.mivenia.module.net;

/**
 * Gets the status code and body text for any code, including errors.
 */
public interface NetRequestListener1 extends INetReqListener {

    /**
     * 收到响应
     *
     * @param code
     *            响应码
     * @param result
     *            返回数据封装的字符串形式
     */
    void onSuccess(int code, String result);
}
