/*
 * Adds a GPS point and a radius to the house search condition and chooses between a district query
 * and a coordinate query. When locationflag is 0 and both coordinates are positive, the inherited
 * query is built without the district, and gps, coordtype and distance follow it. In every other
 * case the inherited query with the district is used unchanged. Both toHttpParam variants follow
 * this logic: one uses the default app key and the other takes a given key.
 */
package com.belvetra.fytperson.Data.Condition;

import com.lib.Data.Condition.AbstractCondition;
import com.ixrelia.innercity.aldelix.utils.Util;

import java.net.URLEncoder;

public class GpsHouseCondition extends HouseCondition
{
	private static final long serialVersionUID = -1643614270416192393L;
	public int gpsRange = 1000;
	public float longitude = 0;
	public float latitude = 0;
	
	public GpsHouseCondition(String savedpath)
	{
		super(savedpath);
	}
	
	
	@Override
	protected AbstractCondition onClone() 
	{
		GpsHouseCondition result = new GpsHouseCondition(this.savedPath);
		result.gpsRange = this.gpsRange;
		result.onCopy(this);
		return result;
	}
	
	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		super.onCopy(aimCondition);
		
		GpsHouseCondition aim = (GpsHouseCondition)aimCondition;
		
		this.gpsRange = aim.gpsRange;
		this.longitude = aim.longitude;
		this.latitude = aim.latitude;
	}
	
	// 转换成http请求参数
	public String toHttpParam()
	{
		StringBuffer sb=new StringBuffer(); 
		if(locationflag == 0) //实时定位时才加地图查询的参数   
		{
			if(latitude > 0 && longitude > 0){
				sb.append(super.toHttpParam(false));
				// Each coordinate is passed as text through Util.get4XiaoShu and joined with a
				// comma, longitude first. The coordinate type is always sent as gcj02ll.
				sb.append("&gps="+Util.get4XiaoShu(longitude+"")+","+Util.get4XiaoShu(latitude+""));
				sb.append("&coordtype=gcj02ll");
				if(gpsRange > 0)  
					sb.append("&distance="+gpsRange);
			}else{
				sb.append(super.toHttpParam(true));
			}
		 
		
			// This drops a leading & that appears if the inherited part comes back empty.
			if(sb.indexOf("&") == 0)
				sb.delete(0, 1);
		}else{
			sb.append(super.toHttpParam(true));
			if(sb.indexOf("&") == 0)
				sb.delete(0, 1);
		}
		
		return sb.toString();
	}
	
	public String toHttpParam(String apiKey)
	{
		StringBuffer sb=new StringBuffer(); 
		if(locationflag == 0) //实时定位时才加地图查询的参数
		{
			if(latitude > 0 && longitude > 0){
				sb.append(super.toHttpParam(false,apiKey));
				URLEncoder.encode(",");
				// Unlike the variant without a key, this one writes the coordinates as plain float
				// text.
				sb.append("&gps="+longitude+","+latitude);
				sb.append("&coordtype=gcj02ll");
				if(gpsRange > 0)  
					sb.append("&distance="+gpsRange);
			}else{
				sb.append(super.toHttpParam(true,apiKey));
			}
		 
		
			if(sb.indexOf("&") == 0)
				sb.delete(0, 1);
		}else{
			sb.append(super.toHttpParam(true,apiKey));
			if(sb.indexOf("&") == 0)
				sb.delete(0, 1);
		}
		
		return sb.toString();
	}

	@Override
	public void reset()
	{
		super.reset();
		
		// Restores the same defaults as the field declarations, after the inherited reset.
		this.gpsRange = 1000;
		this.longitude = 0;
		this.latitude = 0;
	}
}
