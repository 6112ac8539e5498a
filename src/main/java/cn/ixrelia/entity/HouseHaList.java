/*
 * Groups house listings by community id into HaItem summaries. It keeps one HaItem per id in haMap
 * and in haList, which holds them in first-seen order, and keeps that community's houses in
 * houseMap. addHouse adds each house's area and sale or lease amounts to the totals. Only
 * addHouses turns those totals into per-area prices, and getAvgLatLng averages the community
 * coordinates.
 */
package cn.ixrelia.entity;

import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.HouseItem;
import com.belvetra.general.Data.SimpleIDTagInfo;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class HouseHaList implements Serializable{
	private HashMap<String,HaItem> haMap=new HashMap<String,HaItem>();
	private List<HaItem> haList=new Vector<HaItem>();
	private HashMap<String,Vector<HouseItem>> houseMap=new HashMap<String,Vector<HouseItem>>();
	
	public void addHouse(HouseItem house){
		if(house==null) return;
		SimpleIDTagInfo ha=house.ha;
		// Houses without a community id are dropped without any record.
		if(ha==null||ha.id==null) return;
		HaItem item=haMap.get(ha.id);
		if(item==null){
			item=new HaItem();
			item.cityCode=house.cityCode;
			item.id=ha.id;
			item.name=ha.text;
			haList.add(item);
			haMap.put(item.id, item);
			Vector<HouseItem> houses=new Vector<HouseItem>();
			houseMap.put(item.id, houses);
		}
		Vector<HouseItem> houses=houseMap.get(item.id);
		if(houses==null){
			houses=new Vector<HouseItem>();
			houseMap.put(item.id, houses);
		}
		// District, address and location come from the first house that supplies them; an empty
		// address is also replaced.
		if(item.district==null) item.district=house.district;
		if(item.address==null||item.address.length()==0){
			item.address=house.address;
		}
		houses.add(house);
		if(item.location==null){
			item.location=house.location;
		}
		// Area counts for every house, but price totals only grow for "forsale" or "lease"; other
		// values add area alone.
		item.totalAreaSize+=house.areaSize;
		if(house.saleOrLease.equals("forsale")){
			item.totalPrice+=house.totalPrice;
		}else if(house.saleOrLease.equals("lease")){
			item.totalLeasePrice+=house.price*house.areaSize;
		}
		
	}
	
	public void addHouses(Collection<HouseItem> houses){
		if(houses==null||houses.isEmpty()) return;
		Iterator<HouseItem> itor=houses.iterator();
		while(itor.hasNext()){
			HouseItem h=itor.next();
			this.addHouse(h);
		}
		// Per-area prices are recomputed for all communities, including those from earlier calls.
		// For example, for-sale areas 50 and 70 with total prices 100 and 140 give price 240/120 =
		// 2.
		for (HaItem ha : haList) {
			if(ha.totalAreaSize!=0){
				ha.price=ha.totalPrice/ha.totalAreaSize;
				ha.leasePrice=ha.totalLeasePrice/ha.totalAreaSize;
			}
		}
	}
	public void clear(){
		haList.clear();
		haMap.clear();
		houseMap.clear();
	}
	
	public Vector<HaItem> getAllCommunity(){
		return (Vector<HaItem>) haList;
	}
	public float[] getAvgLatLng(){
		Vector<HaItem> vector =(Vector<HaItem>)haList;
		float[] result=new float[2];
		float a=0;
		float b=0;
		int count=0;
		for (int i=0;i<vector.size();i++) {
			HaItem s = vector.get(i);
			// Only positive latitude and longitude count, so when no community qualifies the
			// result is {0,0}.
			if(s.location!=null&&s.location.latitude>0&&s.location.longitude>0){
				count++;
				a=a+s.location.latitude;
				b=b+s.location.longitude;
			}
			
		}
		if(count>0){
			a=a/count;
			b=b/count;
			result[0]=a;
			result[1]=b;
		}else{
			return new float[]{0,0};
		}
		return result;
	}
}
