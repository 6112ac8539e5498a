package com.mivenia.module.net;

/**
 * Failure half of every request listener. NetController always calls it on the main thread.
 */
public interface INetReqListener {
	/**
	 * 响应失败
	 * 
	 * @param code
	 *            错误码,-2:网络超时，-1：未知错误
	 * @param msg
	 *            错误信息
	 */
	void onFailure(int code, String msg);
}
