/*
 * A callback that receives the response body as a string, without the status code.
 */
package com.mivenia.module.net;

public interface NetRequestListener0 extends INetReqListener {

    /**
     * 收到响应,得到字符串的数据.
     *
     * @param result
     *            返回数据封装的字符串形式
     */
    void onSuccess(String result);
}
