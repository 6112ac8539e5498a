/*
 * Checks a remote update document on top of the Protocol base class. checkUpdate reads the
 * installed package info on the calling thread and passes it with the caller's flag and URL to
 * excute, and doBackGround fetches and parses the XML. Results and errors come back as
 * ExcuteResultData, with the installed info, flag, URL and parsed bean in results on success.
 */
package com.belvetra.general.softwareUpdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.network.Network;

public class Protocol_Update extends Protocol
{
	/**
	 * Error codes placed in ExcuteResultData.errCode.
	 */
	public static final byte localPackageErr = 0;
	public static final byte netErr = 1;
	public static final byte externCardNotExist = 2;
	
	/**
	 * 检查软件更新
	 * 
	 * @param context
	 * @param updateUrl
	 * @param enableNoticeWhenNoUpdate
	 */
	public void checkUpdate(Context context, String updateUrl,boolean enableNoticeWhenNoUpdate)
	{
		PackageInfo info=null;
		try
	  {
	      // A missing package is reported right away through publishExcuteResult with
	      // localPackageErr, and no request is made.
	      info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	  }
	  catch (PackageManager.NameNotFoundException e)
	  {
	      e.printStackTrace();
	      ExcuteResultData result = new ExcuteResultData();
	      result.success = false;
		  result.errCode=localPackageErr;
		  result.errMsg=e.toString();
		  publishExcuteResult(result);
		  return;
	  }
		
		// doBackGround reads these three slots by index, so the order of info, flag and URL must
		// match there.
		Object[] param = new Object[3];
    	param[0] = info;
    	param[1] = new Boolean(enableNoticeWhenNoUpdate);
    	param[2] = updateUrl;
    	excute(context, param);
	}


	

	@Override
	protected ExcuteResultData doBackGround(Object param)
	{
		final ExcuteResultData result = new ExcuteResultData();
		Object[] params=(Object[])param;

		PackageInfo packInfo=(PackageInfo)params[0];

		Boolean showNoticeWhenNoUpdate=(Boolean)params[1];
		String url=(String)params[2];
		String result_String = null;
		try
		{
			// A failed request is returned with errCode -99; a parse failure below uses -97.
			result_String = Network.HttpGetThrowException(url);	
		}
		catch(Exception ex)
		{
			ex.printStackTrace();		    
			result.success = false;
			result.errCode=-99;
			result.errMsg=ex.toString();
			return result;
		}
		
		
		try
		{
			// createFromXml returns null instead of throwing, so a null bean is reported
			// as a parse failure.
			FytUpdateBean data = FytUpdateBean.createFromXml(result_String);
			if (data == null)
				throw new Exception("update xml parse failed");

			result.success = true;
			// Callers read the results by position: installed package info, the no-update notice
			// flag, the URL, then the parsed bean.
			result.results = new Object[] {packInfo,showNoticeWhenNoUpdate,url,data};
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result.success = false;
			result.errCode=-97;
			result.errMsg=e.toString();
		}
		return result;
	}


	@Override
	protected String getUrl(Object param){
		return null;
	}
	@Override
	protected ExcuteResultData resulveData(Object param, String rawResultText)
			throws Exception {
		return null;
	}
	
	
}
