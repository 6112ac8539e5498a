/*
 * Adds a GPS point and a search radius (gpsRange, 1000 by default) to a search condition. The
 * three fields follow the inherited fields through cloning, copying, stream save and load, and
 * reset, and toHttpParam adds them as one location parameter after the inherited query text.
 */
package com.belvetra.fytperson.Data.Condition;

import com.lib.Data.Condition.AbstractCondition;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 *  GPS查询条件
 */
public class GpsCommCondition extends CommCondition
{
	private static final long serialVersionUID = 4149964916247001342L;
	public int gpsRange = 1000;
	public float longitude = 0;
	public float latitude = 0;
	
	public GpsCommCondition(String savedpath)
	{
		super(savedpath);
	}
	
	
	@Override
	protected AbstractCondition onClone() 
	{
		// The clone gets the same saved path and is then filled through onCopy, so it receives the
		// inherited fields as well as the GPS ones.
		GpsCommCondition result = new GpsCommCondition(this.savedPath);
		result.onCopy(this);
		return result;
	}
	
	@Override
	protected void onCopy(AbstractCondition aimCondition)
	{
		super.onCopy(aimCondition);
		
		GpsCommCondition aim = (GpsCommCondition)aimCondition;
		
		this.gpsRange = aim.gpsRange;
		this.longitude = aim.longitude;
		this.latitude = aim.latitude;
	}
	
	
	@Override
	protected void saveData(ObjectOutputStream os) throws Exception {
		super.saveData(os);
		
		// These are written after the superclass data as int, float, float, and loadData reads
		// them back in that same order, so the two methods must change together.
		os.writeInt(this.gpsRange);
		os.writeFloat(this.longitude);
		os.writeFloat(this.latitude);
	}
	@Override
	protected void loadData(ObjectInputStream is) throws Exception {
		super.loadData(is);
		
		this.gpsRange = is.readInt();
		this.longitude = is.readFloat();
		this.latitude = is.readFloat();
	}
	
	// 转换成http请求参数
	public String toHttpParam()
	{
		StringBuffer sb = new StringBuffer(super.toHttpParam());
		// URLEncoder.encode turns "|" into "%7C". With longitude 116.4, latitude 39.9 and range
		// 1000, the added text is "&location=116.4%7C39.9%7C1000".
		String grep = URLEncoder.encode("|");
		// Coordinates at or below zero, such as the reset values, count as unset and add nothing.
		if(locationflag == 0&&latitude > 0 && longitude > 0) //实时定位时才加地图查询的参数   
		{
			sb.append("&location="+longitude+grep+latitude);
			if(gpsRange > 0)  
				sb.append(grep+gpsRange);
		}
	
		if(sb.indexOf("&") == 0)
			sb.delete(0, 1);
		
		return sb.toString();
	}

	@Override
	public void reset()
	{
		super.reset();
		
		this.gpsRange = 1000;
		this.longitude = 0;
		this.latitude = 0;
	}
}
