/*
 * Holds one version-update record, read either from the installed package or from an update XML
 * document, and compares its numeric build with another record or with an installed version code.
 * Builds are kept as strings and parsed as integers only when compared, so a non-numeric build
 * makes any comparison against a non-null version report no update.
 */
package com.belvetra.general.softwareUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.lib.toolkit.StringToolkit;
import com.lib.toolkit.SystemFunctionToolkit;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * Description: 存储版本更新信息
 * </p>
 */
public class FytUpdateBean
{
	/**
	 * Build number kept as a string; it is compared with package version codes after
	 * Integer.parseInt.
	 */
	public String build;
	public String version;
	public String updatetime;
	public String description;
	/**
	 * The Activity and PackageInfo checks report no update when this is empty.
	 */
	public String updateurl;
	public boolean mustUpdate;

	public FytUpdateBean()
	{
		this.build = "";
		this.version = "";
		this.updatetime = "";
		this.updateurl = "";
		this.description = "";
		this.mustUpdate = false;
	}
	
	//以下两个方法为创建bean对象的两种方法（联网获取的更新信息以及application的更新信息）
	
	/**
	 * 从本设备读取包信息
	 * @param context
	 * @return
	 */
	public static FytUpdateBean createFromApp(Context context){
		// When no package info is returned, the bean keeps its empty defaults.
		PackageInfo info = SystemFunctionToolkit.getPacakgeInfo(context);
		
		FytUpdateBean temp = new FytUpdateBean();
		if(info!=null){
			// The versionCode becomes the build string, e.g. 11 becomes "11", so it can be
			// compared with a server build by hasNewVersion(FytUpdateBean).
			temp.build = Integer.toString(info.versionCode);
			temp.version = info.versionName;
		}
		return temp;
	}
	
	/**
	 * 从xml文本中读取
	 * @param xml
	 * @return
	 */
	public static FytUpdateBean createFromXml(String xml){
		if(xml == null) return null;
		if(xml.length() == 0) return null;
		FytUpdateBean temp = null;
		// Tag names in the order of the fields they fill: build, version, updatetime, updateurl,
		// description (from "message") and mustUpdate.
		String[] strNodeName={"build","version","updatetime","updateurl","message","mustupdate"};
		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser XMLParser = factory.newPullParser();
			if (XMLParser != null)
			{
				XMLParser.setInput(new StringReader(xml));
				int XMLParserEvent = XMLParser.getEventType();
				String strStartTag;
				while (XMLParserEvent != XmlPullParser.END_DOCUMENT)
				{
					switch (XMLParserEvent)
					{
					case XmlPullParser.START_DOCUMENT:
						// The bean is created at the document start, before any tag, so START_TAG
						// handling always has one to fill.
						temp = new FytUpdateBean();
						
						break;
					case XmlPullParser.START_TAG:
						// Tags match case-insensitively at any depth, so
						// <root><Build>12</Build></root> sets build to "12"; unknown tags are
						// skipped and a repeated tag keeps its last value.
						strStartTag = XMLParser.getName().trim();					
						if (strStartTag.equalsIgnoreCase(strNodeName[0]))
						{
							temp.build = XMLParser.nextText();
						}
						else if (strStartTag.equalsIgnoreCase(strNodeName[1]))
						{
							temp.version = XMLParser.nextText();
						}
						else if (strStartTag.equalsIgnoreCase(strNodeName[2]))
						{
							temp.updatetime = XMLParser.nextText();
						}
						else if (strStartTag.equalsIgnoreCase(strNodeName[3]))
						{
							temp.updateurl = XMLParser.nextText();
						}
						else if (strStartTag.equalsIgnoreCase(strNodeName[4]))
						{
							temp.description = XMLParser.nextText();
						}
						else if (strStartTag.equalsIgnoreCase(strNodeName[5]))
						{
							temp.mustUpdate = StringToolkit.getBooleanFromStr(XMLParser.nextText(), true);
						}
						
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					XMLParserEvent = XMLParser.next();
				}
			}
		} catch (Exception ex)
		{
			// Any parser error discards the partly filled bean, so callers get null for both empty
			// and malformed input.
			temp = null;
			ex.printStackTrace();
		}
		return temp;
	}

	/**
	 * 检测是否有新版本
	 * @param act 指定程序用的Activity
	 * @return
	 */
	public boolean hasNewVersion(Activity act){
		boolean flag=false;
		
		if(updateurl==null||updateurl.length()==0)return flag;
		try
        {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            // E.g. build "12" against installed versionCode 11 gives true; a non-numeric build
            // throws, is caught and gives false.
            int serPakNum=Integer.parseInt(build );
            if(serPakNum>packageInfo.versionCode){
            	flag=true;
            }
        }
		catch (Exception e)
        {	
        	e.printStackTrace();
        }
        
		return flag;
	}
	
	/**
	 * 检测是否有新版本
	 * @param bean
	 * @return
	 */
	public boolean hasNewVersion(FytUpdateBean bean){
		// A null bean counts as newer. A non-numeric build, such as an empty one, counts as not
		// newer.
		if(bean==null)return true;
		else {
			try
			{
				int serPakNum=Integer.parseInt(build );
				int curPakNum=Integer.parseInt(bean.build);
				// Equal builds, e.g. "12" and "12", count as not newer.
				if(serPakNum>curPakNum)return true;
				else return false;
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				return false;
			}
		}
	}
	/**
	 * 检测是否有新版本，packageInfo为null时视为有新版本
	 * @param packageInfo
	 * @return
	 */
	public boolean hasNewVersion(PackageInfo packageInfo){
		boolean flag=false;
		// A null packageInfo is checked before the URL, so it reports an update even when
		// updateurl is empty.
		if(packageInfo==null)return true;
		if(updateurl==null||updateurl.length()==0)return flag;
		try
        {
            int serPakNum=Integer.parseInt(build );
            flag=(serPakNum>packageInfo.versionCode);
        }
		catch (Exception e)
        {	
        	e.printStackTrace();
        }
		return flag;
	}

	public boolean hasEmptyInfo() {
		// Only build, version and updateurl are required; updatetime and description may be empty.
		return  build == null
		|| build.length()==0
		|| version == null
		|| version.length()==0
		|| updateurl == null
		|| updateurl.length()==0;
	}

}
