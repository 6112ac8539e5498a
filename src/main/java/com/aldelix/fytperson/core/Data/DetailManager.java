/*
 * Keeps one detail protocol object per kind (house, housing area, area relations, route) and
 * returns the same instance while the requested key stays the same. Each getter builds a key from
 * the city code and id, compares it with the stored key, and creates a new protocol only when the
 * key changes. The new protocol gets a cache path of an app.data folder plus that key, and a
 * location corrector. The stop methods cancel the current object and clear both the object and its
 * key, so the next get builds a fresh instance.
 */
package com.aldelix.fytperson.core.Data;

import android.content.Context;

import com.ixrelia.innercity.agency.app.CityApplication;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.protocol.Protocol_HaInfo;
import com.belvetra.fytperson.protocol.Protocol_HaRelate;
import com.belvetra.fytperson.protocol.Protocol_HouseInfo;
import com.belvetra.fytperson.protocol.Protocol_Route;
import com.lib.toolkit.GeneralToolkit;
import com.lib.toolkit.StringToolkit;

/**
 * 房源详细信息管理者
 */
public final class DetailManager{
	
	private CityApplication app = null;
	private Protocol_HouseInfo houseDetail = null;
	private Protocol_HaInfo haDetail = null;
	private Protocol_HaRelate haRelateDetail = null;
	private Protocol_Route routeDetail = null;
	
	private String currentHouseId = null;
	private String currentHaId = null;
	private String currentHaRelateId = null;
	private String currentRouteId = null;
	
	protected DetailManager(){}
	
	public DetailManager(Context context){
		if(context == null) throw new NullPointerException("can not create DetailManager, param context can not null!");
		// Every getter reads app.data when it creates a protocol, so app must be set here; the
		// protected no-argument constructor leaves it null.
		app = (CityApplication) GeneralToolkit.getApplication(context);
	}
	
	/**
	 * Key example: cityCode "sh", id "123", isSale true gives "sh_123_true". A null or empty part
	 * returns null, and the getters then return null.
	 */
	private String makeHouseDetailId(String cityCode, String id, boolean isSale){
		if(cityCode == null || cityCode.length() == 0 || id == null || id.length() == 0) return null;
		return cityCode +"_"+ id +"_"+ isSale;
	}
	private String makeHaDetailId(String cityCode, String id){
		if(cityCode == null || cityCode.length() == 0 || id == null || id.length() == 0) return null;
		return cityCode +"_"+ id;
	}
	
	public Protocol_HouseInfo getHouseDetail(String cityCode, String id, boolean isSale, HouseItem listItem){
		String nId = makeHouseDetailId(cityCode, id, isSale);
		if(nId == null || nId.length() == 0) return null;
		
		// The previous instance is replaced, not cancelled. Call stopHouseDetailDownload first to
		// cancel it.
		if(!StringToolkit.stringEquals(currentHouseId, nId)){
			currentHouseId = nId;
			houseDetail = new Protocol_HouseInfo(cityCode, id, isSale, listItem, app.data.CachedHouseFloder + nId,
					app.data.locationCorrector.clone());
		}
		
		return houseDetail;
	}
	
	public Protocol_HaInfo getHaDetail(String cityCode, String id){
		String nId = makeHaDetailId(cityCode, id);
		if(nId == null || nId.length() == 0) return null;
		 
		if(!StringToolkit.stringEquals(currentHaId, nId)){
			currentHaId = nId;
			haDetail = new Protocol_HaInfo(cityCode, id, app.data.CachedHaFloder + nId,
					app.data.locationCorrector.clone());
		}
		
		return haDetail;
	}
	
	public Protocol_HaRelate getHaRelateDetail(String cityCode, String id){
		String nId = makeHaDetailId(cityCode, id);
		if(nId == null || nId.length() == 0) return null;
		// The suffix keeps relation data apart from area data under the same CachedHaFloder, for
		// example "sh_123" and "sh_123_relate".
		nId += "_relate";
		if(!StringToolkit.stringEquals(currentHaRelateId, nId)){
			currentHaRelateId = nId;
			haRelateDetail = new Protocol_HaRelate(cityCode, id, app.data.CachedHaFloder + nId, 
					app.data.locationCorrector.clone());
		}
		
		return haRelateDetail;
	}
	
	public Protocol_Route getRoute(String cityCode, String id){
		if(cityCode == null || cityCode.length() == 0 || id == null || id.length() == 0) return null;
		String nId = cityCode + "_" + id;
		if(!StringToolkit.stringEquals(currentRouteId, nId)){
			currentRouteId = nId;
			routeDetail =	new Protocol_Route(cityCode, id, app.data.CachedRouteFloder + nId, 
					app.data.locationCorrector);
		}
		
		return routeDetail;
	}
	
	public void stopHouseDetailDownload(){
		if(houseDetail != null) houseDetail.cancel();
		// The key is cleared along with the object, so the next getHouseDetail with the same
		// arguments builds a new instance.
		currentHouseId = null;
		houseDetail = null;
	}
	
	public void stopRouteDownload(){
		if(routeDetail != null) routeDetail.cancel();
		currentRouteId = null;
		routeDetail = null;
	}
	
	public void stopHaDetailDownload(){
		if(haDetail != null) haDetail.cancel();
		currentHaId = null;
		haDetail = null;
	}
	
	public void stopHaRalateDetailDownload(){
		if(haRelateDetail != null) haRelateDetail.cancel();
		currentHaRelateId = null;
		haRelateDetail = null;
	}
	
}
