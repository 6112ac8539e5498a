/*
 * Static helpers that copy data from other structures into HouseInfo and PictureInfo. The sale and
 * lease converters build one HouseInfo per source item and give each a newly generated mID. Each
 * result is marked as a market house not published by this user. The two converters differ only in
 * saleType and in the default price unit.
 */
package Data.House;

import com.lib.GUID;
import com.belvetra.general.Data.DataType;
import com.lib.fyt.HouseSource.Data.LeaseItem;
import com.lib.fyt.HouseSource.Data.SaleItem;
import com.lib.toolkit.StringToolkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class DataConverter {

	public DataConverter() {
	}
	
	/**
	 * Does nothing unless both arguments are non-null. Fields are copied one by one, and bedNum
	 * goes into bedRoomNum.
	 */
	public static void convertDetailToHouseInfo(HouseDetailItemsInfo detail, HouseInfo house){
		if(detail != null && house != null){
			house.year = detail.year;
			house.bedRoomNum = detail.bedNum;
			house.hallNum = detail.hallNum;
			house.bathNum = detail.bathNum;
			house.decoration = detail.decoration;
			house.face = detail.face;
			house.goods = detail.goods;
			house.buildType = detail.buildType;
			house.propType = detail.propType;
			house.propRight = detail.propRight;
			house.meetTime = detail.meetTime;
		}
	}
	
	/**
	 * 将一般的网络图片传输路径结构转换为图片信息结构
	 * @param source		数据源
	 * @param houseId		可选的图片所属房源id
	 */
	public static PictureInfo convertImagePathInfoToPictureInfo(ImagePathInfo source, String...houseId){
		// Picks the first non-null path in the order large, big, small. If all three are null,
		// netPath ends up null.
		PictureInfo result;
		
		if(source == null){
			result = null;
		}
		else{
			String id = null;
			// Only the first house id is used; any further ones are ignored, and with none the
			// picture id is null.
			if(houseId.length > 0){
				id = houseId[0];
			}
			
			result = new PictureInfo(id);
			
			if(source.large != null){
				result.netPath = source.large;
			}
			else if(source.big != null){
				result.netPath = source.big;
			}
			else {
				result.netPath = source.small;
			}
		}
		
		return result;
	}
	
	/**
	 * 将sale数据转换为houseInfo
	 * @param cityCode	城市编码
	 * @param cityName	城市名
	 */
	public static Vector<HouseInfo> convertSaleItemsToHouseInfos(Collection<SaleItem> items, String cityCode, String cityName){
		Vector<HouseInfo> result;
		
		// A null collection gives null, while an empty one gives an empty vector.
		if(items == null){
			result = null;
		}
		else {
			result = new Vector<HouseInfo>();
			Iterator<SaleItem> itor = items.iterator();
			SaleItem item;
			HouseInfo house;
			String[] floor;
			while(itor.hasNext()){
				item = itor.next();
				house = new HouseInfo();
				
				// The id is new on every call, so converting the same item twice yields two
				// HouseInfo objects with different mID values.
				house.mID = GUID.getGUIDStringNoLine();
				house.isMarketHouse = true;
				house.isPublishedMySelf = false;
				house.houseId = item.id;
				house.headLine = item.name;
				house.cityCode = cityCode;
				house.cityName = cityName;
				house.saleType = DataType.ESaleType.SALE;
				house.imageCount = item.imagecnt;
				if(item.ha != null){
					house.haId = item.ha.id;
					house.haName = item.ha.name;
				}
				if(item.street != null){
					house.streetName = item.street.name;
				}
				if(item.district != null){
					house.distCode = item.district.id;
					house.distName = item.district.name;
				}
				house.price = item.price;
				house.area = item.areasize;
				// The floor text is split on a slash, so "5/18" gives floor 5 and bheight 18,
				// while "5" sets only floor.
				floor = StringToolkit.spliteText(item.floor, "/");
				if(floor != null){
					house.floor = StringToolkit.getIntegerFromString(floor[0], 10, 0);
					if(floor.length > 1){
						house.bheight = StringToolkit.getIntegerFromString(floor[1], 10, 0);
					}
					}
				house.refreshTime = item.altpublishtime;
				// The unit is filled in only if the new HouseInfo left it null, and sale prices
				// use the ten-thousand-yuan unit.
				if(house.u == null){
					house.u = "万元";
				}
				
				result.add(house);
			}
		}
		
		return result;
	}
	
	/**
	 * 将出租数据转换为houseInfo
	 * @param cityCode	城市编码
	 * @param cityName	城市名
	 */
	public static Vector<HouseInfo> convertLeaseItemsToHouseInfos(Collection<LeaseItem> items, String cityCode, String cityName){
		Vector<HouseInfo> result;
		
		// Same null and empty rules as the sale converter.
		if(items == null){
			result = null;
		}
		else {
			result = new Vector<HouseInfo>();
			Iterator<LeaseItem> itor = items.iterator();
			LeaseItem item;
			HouseInfo house;
			String[] floor;
			while(itor.hasNext()){
				item = itor.next();
				house = new HouseInfo();
				
				house.mID = GUID.getGUIDStringNoLine();
				house.houseId = item.id;
				house.isMarketHouse = true;
				house.isPublishedMySelf = false;
				house.headLine = item.name;
				house.cityCode = cityCode;
				house.cityName = cityName;
				house.saleType = DataType.ESaleType.LEASE;
				house.imageCount = item.imagecnt;
				if(item.ha != null){
					house.haId = item.ha.id;
					house.haName = item.ha.name;
				}
				if(item.street != null){
					house.streetName = item.street.name;
				}
				if(item.district != null){
					house.distCode = item.district.id;
					house.distName = item.district.name;
				}
				house.price = item.price;
				house.area = item.areasize;
				// Floor parsing is the same as for sale items: the part before the slash is the
				// floor and the part after it is bheight.
				floor = StringToolkit.spliteText(item.floor, "/");
				if(floor != null){
					house.floor = StringToolkit.getIntegerFromString(floor[0], 10, 0);
					if(floor.length > 1){
						house.bheight = StringToolkit.getIntegerFromString(floor[1], 10, 0);
					}
					}
				house.refreshTime = item.altpublishtime;
				// Lease prices default to a per-month yuan unit.
				if(house.u == null){
					house.u = "元/月";
				}
				
				result.add(house);
			}
		}
		
		return result;
	}

}
