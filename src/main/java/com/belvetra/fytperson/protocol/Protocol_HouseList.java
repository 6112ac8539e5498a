/*
 * Searches house deals with a HouseCondition and turns the JSON reply into a sale or lease list.
 * startDownload stores the condition and passes it to excute. getUrl appends the condition's HTTP
 * parameters to a fixed search endpoint. resulveData fills the list through getHouseList, sorts it
 * by keyword if asked, stamps every item with the city code and converts locations to WGS.
 */
package com.belvetra.fytperson.protocol;

import com.belvetra.fytperson.Data.Condition.HouseCondition;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.fytperson.Data.HouseSource.LeaseHouseList;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItemList;
import com.belvetra.fytperson.Data.HouseSource.SaleHouseList;
import com.lib.GPS.LocationCorrector;
import com.lib.GPS.LocationCorrectorCreator;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.mivenia.module.net.LC;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Protocol_HouseList extends Protocol {

	/**search condition*/
	public HouseCondition condition = null;
	protected Protocol_HouseList(){
		super();
	}
	
	public Protocol_HouseList(LocationCorrectorCreator corrector){
		this.corrector = corrector;
	}
	
	public boolean startDownload(HouseCondition condition) {
		this.condition = condition;
		this.excute(null, condition);
		return true;
	}
	
	@Override
	protected ExcuteResultData doBackGround(Object param) {
		return null;
	}

	/**builds the search url, appending the http params of the HouseCondition
	 * **/
	protected String getUrl(Object param) {
		StringBuffer url = new StringBuffer("http://test.api.price-service.example/v2/rest/ixrelia/deal/search");
		HouseCondition condition = (HouseCondition)param;
		
		String httpParam = condition.toHttpParam();
		if (httpParam != null && httpParam.length() != 0) {
			// A ? is added only when the parameters contain none, so a=1 becomes
			// .../deal/search?a=1; an empty string adds nothing.
			if (httpParam.indexOf("?") == -1) {
				url.append("?");
			}
			url.append(httpParam);
		}
		
		return url.toString();
	}
	
	private LocationCorrectorCreator corrector = null;
	
	@Override
	protected ExcuteResultData resulveData(Object param, final String xml) throws Exception {
		HouseCondition condition = (HouseCondition) param;
		ExcuteResultData result = new ExcuteResultData();
		String cityCode = condition.cityCode;
		LocationCorrector locc = null;
		// Without a corrector, locc stays null and is still passed to convertToWGS below.
		if (this.corrector != null) {
			corrector.changeDefaultCity(cityCode);
			locc = corrector.getDefaultCorrector();
		}
		
		result.success = true;
		
		ResultItemList list = null;
		// isSale picks the list type; getHouseList fills both kinds the same way.
		if (condition.isSale) {
			list = new SaleHouseList();
		} else {
			list = new LeaseHouseList();
		}
		
		getHouseList(list, xml);
		
		Vector<ResultItem> items = list.getAllItems();
		if (items != null && items.isEmpty() == false) {
			
			// Sorting runs only when sortByName is set and uses the search keyword.
			if (condition.sortByName) {
				ResultItem.SortResultItems(items, condition.keyword);
			}
			
			for (ResultItem item : items) {
				item.cityCode = condition.cityCode;
				
				if (item.location != null) {
					item.location.convertToWGS(locc);
				}
			}
		}
		
		result.result = list;
		
		return result;
	}
	
	/**
	 * Clears the list, then reads totalSize and the items array from the JSON object, turning each
	 * entry into a HouseItem added with addASync. An empty reply leaves the list empty, while
	 * malformed JSON or a missing items array throws. The exception is logged and rethrown as a
	 * RuntimeException, so resulveData fails.
	 */
	void getHouseList(ResultItemList list, String resultJSON) {

		try {
			list.clear();
			if (!Util.isEmpty(resultJSON)) {
				JSONObject jo = new JSONObject(resultJSON);
				if (jo != null) {
					list.totalSize = getInt(jo, "totalSize");
					JSONArray items = jo.getJSONArray("items");
					if (items != null && items.length() > 0) {
						for (int i = 0; i < items.length(); i++) {
							HouseItem item = new HouseItem();
							// readFromXml receives a JSONObject here, one per array entry.
							item.readFromXml(items.getJSONObject(i));		
							list.addASync(item);
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.e(e);
			throw new RuntimeException(e);
		}
	
	}
}
