/*
 * Requests an SMS verification code. request() cancels any run still in progress and starts the
 * base protocol with a key and a phone number. getUrl turns these into an HTTPS GET address, and
 * resulveData maps the reply text onto an ExcuteResultData.
 */
package com.belvetra.general.Data.protocol;

import com.lib.Logger;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.network.NetResult;
import com.lib.toolkit.StringToolkit;

/**
 * 请求手机验证码协议
 */
public class Protocol_SMS_CheckCode_Request extends Protocol
{
	public void request(String key, String tel)
	{
		if (isRunning())
		{
			cancel();
		}

		// getUrl reads this array by position: index 0 is the key and index 1 is the phone.
		String[] param = new String[] { key, tel };
		excute(null, param);
	}

	@Override
	protected String getUrl(Object param)
	{
		String[] params = (String[]) param;

		StringBuffer sb = new StringBuffer("https:");

		sb.append("//sms.service.example/webservice/sendpin.html?matchrand=a0b92382");
		sb.append(StringToolkit.getHtmlGetParam("key", params[0]));
		// The phone parameter is added only when the array has a second element.
		if (params.length > 1)
		{
			sb.append(StringToolkit.getHtmlGetParam("phone", params[1]));
		}

		Logger.v(this, "ready to request sms check code: " + sb.toString());
		return sb.toString();
	}

	@Override
	protected ExcuteResultData resulveData(Object param, String data) throws Exception
	{
		Logger.v(this, "ready to resolve sms request check code: " + data);
		ExcuteResultData resultData = new ExcuteResultData();
		NetResult nr = NetResult.createInstance(data);
		// A reply that NetResult cannot parse gets error code -97, with the raw reply as the
		// message. A parsed reply succeeds only when its code is 1, and then its desc becomes the
		// result. Any other code and its desc are passed through as the error.
		if (nr == null)
		{
			resultData.success = false;
			resultData.errCode = -97;
			resultData.errMsg = data;
		}
		else
		{
			if (nr.code == 1)
			{
				resultData.success = true;
				resultData.result = nr.desc;
			}
			else
			{
				resultData.success = false;
				resultData.errCode = nr.code;
				resultData.errMsg = nr.desc;
			}
		}
		return resultData;
	}

	@Override
	protected ExcuteResultData doBackGround(Object param)
	{
		return null;
	}
}
