/*
 * Fetches trend chart data. queryTrend cancels any earlier query and starts the base protocol with
 * a TrendParam. doBackGround then calls queryTrendFromNetwork, which builds the address with
 * getTrendUrl, downloads the XML and reads the first fytdraw element into a FytDraw. Failures
 * become error codes instead of exceptions, so callers read success, result or errCode and errMsg
 * from the ExcuteResultData.
 */
package com.belvetra.general.Data.protocol;

import com.belvetra.housekeeper.lib.general.Data.graph.FytDraw;
import com.lib.Logger;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.network.Network;
import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.XmlToolkit;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Protocol_Trend extends Protocol
{
	public void queryTrend(TrendParam param)
	{
		// A null param is rejected here because getTrendUrl would return no address for it.
		if (param == null)
			throw new NullPointerException("can not query trend data, param is null!");

		cancel();

		excute(null, param);
	}

	public static FytDraw queryTrendFromNetwork(TrendParam param) throws Exception
	{
		FytDraw img = null;
		Logger.v(Protocol_Trend.class, "ready to downlad trend data: " + getTrendUrl(param));
		// Exceptions from the download and from XML parsing propagate to doBackGround, which turns
		// them into error codes.
		String strFytDraw = Network.HttpGetThrowException(getTrendUrl(param));
		Logger.v(Protocol_Trend.class, "start to resolve trend data: " + getTrendUrl(param) + " ----> \n" + strFytDraw);
		Document doc = XmlToolkit.openDocumentFromString(strFytDraw);

		// 解析FytDraw
		NodeList drawList = doc.getElementsByTagName("fytdraw");
		if (drawList != null)
		{
			int count = drawList.getLength();
			Node n = null;
			// Only the first element node among the matches is read. When no element matches, the
			// method returns null.
			for (int i = 0; i < count; i++)
			{
				n = drawList.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE)
				{
					img = new FytDraw();
					img.readFromXml(n);
					break;
				}
			}
		}

		return img;
	}

	public static String getTrendUrl(TrendParam param)
	{
		if (param == null)
		{
			return null;
		}

		StringBuffer sb = new StringBuffer();
		sb.append(StringToolkit.getHtmlGetParam("city", param.city));
		sb.append(StringToolkit.getHtmlGetParam("based", param.baseType));
		sb.append(StringToolkit.getHtmlGetParam("flag", param.flag));
		sb.append(StringToolkit.getHtmlGetParam("producttype", param.productType));

		// A null type is handled like Normal, so the ha and region parameters are sent.
		if (param.type == null || param.type == TrendParam.EType.Normal)
		{
			sb.append(StringToolkit.getHtmlGetParam("ha", param.ha));
			sb.append(StringToolkit.getHtmlGetParam("region", param.districtCode));
		}
		else if (param.type == TrendParam.EType.GPS)
		{
			// &location=经度|纬度|半径
			sb.append("&location=");
			// For example, longitude 121.5, latitude 31.2 and distance 1000 give
			// &location=121.5|31.2|1000. A negative distance leaves the radius out.
			sb.append(Float.toString(param.longitude) + "|" + Float.toString(param.latidude));
			if (param.distance >= 0)
				sb.append("|" + Integer.toString(param.distance));
		}
		else if (param.type == TrendParam.EType.HA_AROUND)
		{
			// &location=小区|半径
			sb.append("&location=");
			sb.append(param.ha + "|" + Integer.toString(param.distance));
		}
		sb.append(StringToolkit.getHtmlGetParam("sinceyear", param.year));
		if (sb.length() > 0)
		{
			// The first character of the assembled query is the separator of the first parameter,
			// and it is swapped for "?" so that the query string starts correctly.
			sb.replace(0, 1, "?");
		}

		return "http://trend.service.example:8081/efdc/fyt_idata_supply_line.php" + sb.toString();
	}

	@Override
	protected String getUrl(Object param)
	{
		return getTrendUrl((TrendParam) param);
	}

	@Override
	@Deprecated
	protected ExcuteResultData resulveData(Object param, String data) throws Exception
	{
		return null;
	}

	@Override
	protected ExcuteResultData doBackGround(Object param)
	{
		ExcuteResultData result = new ExcuteResultData();
		result.success = true;
		try
		{
			FytDraw data = queryTrendFromNetwork((TrendParam) param);
			result.result = data;
		}
		catch (SocketException e)
		{
			result.success = false;
			result.errCode = -99;
			result.errMsg = e.toString();
		}
		catch (SocketTimeoutException e)
		{
			result.success = false;
			result.errCode = -99;
			result.errMsg = e.toString();
		}
		catch (Exception e)
		{
			result.success = false;
			result.errCode = -97;
			result.errMsg = e.toString();
		}
		return result;
	}
}
