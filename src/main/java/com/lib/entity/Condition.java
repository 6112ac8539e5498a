/*
 * Holds one set of house-search filters chosen from single- and multi-select lists: city, district
 * and community, price, area, room and floor ranges, comma-separated code lists, and rent- or
 * sale-only options. reset restores defaults from the city currently chosen in LocationManager,
 * and clone gives an independent copy. getMainDiscribe turns the state into a comma-joined
 * summary. It picks a location phrase, renders each numeric range through
 * getTitle(double,double,String), and maps each code list to names through
 * getTitle(String,String[],String[],String) and getName_from_title. District codes are resolved by
 * getDistNames → getDistName → getDists, which searches Util.provincelist for the city whose jm
 * matches cityCode. isSale selects the price unit and decides which of the sale-only or rent-only
 * fields are described.
 */
package com.lib.entity;

import com.belvetra.general.Data.DataType;
import com.lib.map.LocationManager;
import com.lib.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

// 这个类是选择的条件的不同值的的结果
// 这里面所有的不同的结果，都是以单选或多选下拉列表选择的结果

public class Condition implements Serializable ,Cloneable {
    //城市 地区 楼盘
    private String cityCode="";
    /**
     * Like cityCode above, these code and name fields start as empty strings; getMainDiscribe and
     * getDists test them with Util.isEmpty or notEmpty before use.
     */
    private String cityName="";
    private String distCode="";
    private String distName="";
    private String haCode="";
    private String haName="";
    //总价
    private double totalPrice1;
    /**
     * Lower and upper bounds of one range, where 0 on either side means open-ended. For example,
     * (100, 0) renders as Util.form(100) followed by 万以上 when isSale, and with 元/月 instead when
     * renting.
     */
    private double totalPrice2;
    private String totalPrice_title;

    //单价
    private double unitPrice1;
    /**
     * The unit-price bounds are not included in getMainDiscribe's summary, and reset does not
     * clear them.
     */
    private double unitPrice2;
    private String unitPrice_title;

    //面积  整套房
    private double bldgArea1;
    /**
     * Area bounds, rendered with the ㎡ suffix under the same open-ended rules as the price.
     */
    private double bldgArea2;
    private String bldgArea_title;

    //房屋类型
    private String propType = "11";     //默认是住宅
    /**
     * Defaults to "11" with a matching title. getMainDiscribe counts br in 间 when propType is "21"
     * or "22", and in 室 otherwise.
     */
    private String propType_title ="住宅";

    private String houseOb;

    //楼盘标签
    private String haOb = null;
    private String haclcode = null;

    //户型
    private String br;
    /**
     * Integer bounds kept separately from the br string; only br feeds the summary.
     */
    private int br1;
    private int br2;
    private String br_title;

    //楼层-----一个区间
    private double floor1;
    /**
     * Floor bounds. The pair (-1, -1) is a special case that getTitle renders as 楼层未提供.
     */
    private double floor2;
    private String floor_title;

    //朝向----多选
    private String face = "";
    /**
     * Comma-separated codes looked up in DataType.Face_ids_choose; the code "00" renders as 朝向未提供.
     */
    private String face_title;

    //装修----多选
    private String intdeco;
    private String intdeco_title;

    //建筑类型
    private String bldgType;                 //多选
    /**
     * Described in the summary only when isSale is true, as is indostru below.
     */
    private String bldgType_title;

    //房屋结构----多选
    private String indostru = "";
    private String indostru_title;

    //租房来源
    private String offer = "";
    /**
     * Described in the summary only when renting, and only if Util.notEmptyZero accepts it; the
     * same applies to chummage.
     */
    private String offer_title = "";

    //租房方式
    private String chummage = "";
    private String chummage_title = "";

    private String baozhangfang;

    //可以住时间---区间
    private String beginTime = "6";
    /**
     * beginTime defaults to "6", and reset changes neither it nor endTime.
     */
    private String endTime = "";

    private boolean onlyNewHa = false;

    //关键字
    private String keyword = null;

    //周边建筑
    private String buildingType = null;

    /**
     * Defaults to 500 and is not changed by reset.
     */
    private int distance = 500;

    //true为买房，false为租房
    private boolean isSale = false;

    private double longitude;  		// 经度
    /**
     * A latitude above 0 makes the summary say 附近, overriding haName and distCode; reset sets both
     * coordinates back to 0.
     */
    private double latitude;	  	// 纬度

    private String id_xfd = "";
    private String title_xfd = "";

    private String from_page = "";

    /**
     * Copies the city code and name chosen in LocationManager.mLocationInfo, then clears district,
     * community, ranges, code lists, titles, coordinates, chummage and offer. It does not touch
     * unitPrice, keyword, buildingType, distance, isSale, beginTime, endTime, haOb, haclcode or
     * the *_xfd and from_page fields.
     */
    public void reset()
    {
        //用户选择的城市
        this.cityCode = LocationManager.mLocationInfo.getSelectCityCode_choose();
        this.cityName = LocationManager.mLocationInfo.getSelectCityName_choose();
        this.distCode="";
        this.distName="";
        //总价
        this.propType = "11";
        this.totalPrice1=0;
        this.totalPrice2=0;

        this.bldgArea1=0;
        this.bldgArea2=0;
        //类型
        this.bldgType = "";
        //户型
        this.br = "";
        //朝向
        this.face = "";
        //房屋结构
        this.indostru = "";
        //装修
        this.intdeco ="";
        //楼层
        this.floor1=0;
        this.floor2=0;

        // The display titles are cleared together with their values, so no label from the previous
        // selection remains after reset.
        this.propType_title ="";
        this.totalPrice_title ="";
        this.bldgArea_title ="";
        this.br_title ="";
        this.floor_title ="";
        this.face_title ="";
        this.intdeco_title="";
        this.bldgType_title ="";
        this.indostru_title ="";

        this.haCode="";
        this.haName="";

        this.longitude = 0;
        this.latitude = 0;

        this.chummage = "";
        this.offer = "";

    }

    public String getChummage_title() {
        return chummage_title;
    }

    public void setChummage_title(String chummage_title) {
        this.chummage_title = chummage_title;
    }

    public String getFrom_page() {
        return from_page;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    public String getId_xfd() {
        return id_xfd;
    }

    public void setId_xfd(String id_xfd) {
        this.id_xfd = id_xfd;
    }

    public String getTitle_xfd() {
        return title_xfd;
    }

    public void setTitle_xfd(String title_xfd) {
        this.title_xfd = title_xfd;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setIntdeco(String intdeco) {
        this.intdeco = intdeco;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Condition()
    {

    }
    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getFloor_title() {
        return floor_title;
    }

    public void setFloor_title(String floor_title) {
        this.floor_title = floor_title;
    }


    public String getDistCode() {
        return distCode;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String distName) {
        this.distName = distName;
    }

    public String getHaCode() {
        return haCode;
    }

    public void setHaCode(String haCode) {
        this.haCode = haCode;
    }

    public String getHaName() {
        return haName;
    }

    public void setHaName(String haName) {
        this.haName = haName;
    }

    public String getPropType() {
        return propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public double getTotalPrice1() {
        return totalPrice1;
    }

    public void setTotalPrice1(double totalPrice1) {
        this.totalPrice1 = totalPrice1;
    }

    public double getTotalPrice2() {
        return totalPrice2;
    }

    public void setTotalPrice2(double totalPrice2) {
        this.totalPrice2 = totalPrice2;
    }

    public double getUnitPrice1() {
        return unitPrice1;
    }

    public void setUnitPrice1(double unitPrice1) {
        this.unitPrice1 = unitPrice1;
    }

    public double getUnitPrice2() {
        return unitPrice2;
    }

    public void setUnitPrice2(double unitPrice2) {
        this.unitPrice2 = unitPrice2;
    }

    public double getBldgArea1() {
        return bldgArea1;
    }

    public void setBldgArea1(double bldgArea1) {
        this.bldgArea1 = bldgArea1;
    }

    public double getBldgArea2() {
        return bldgArea2;
    }

    public void setBldgArea2(double bldgArea2) {
        this.bldgArea2 = bldgArea2;
    }

    public String getBldgType() {
        return bldgType;
    }

    public void setBldgType(String bldgType) {
        this.bldgType = bldgType;
    }

    public String getBr() {
        return br;
    }

    public void setBr(String br) {
        this.br = br;
    }

    public int getBr1() {
        return br1;
    }

    public void setBr1(int br1) {
        this.br1 = br1;
    }

    public int getBr2() {
        return br2;
    }

    public void setBr2(int br2) {
        this.br2 = br2;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getIndostru() {
        return indostru;
    }

    public void setIndostru(String indostru) {
        this.indostru = indostru;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }
    public String getOffer_title() {
        return offer_title;
    }

    public void setOffer_title(String offer_title) {
        this.offer_title = offer_title;
    }

    public String getChummage() {
        return chummage;
    }

    public void setChummage(String chummage) {
        this.chummage = chummage;
    }

    public double getFloor1() {
        return floor1;
    }

    public void setFloor1(double floor1) {
        this.floor1 = floor1;
    }

    public double getFloor2() {
        return floor2;
    }

    public void setFloor2(double floor2) {
        this.floor2 = floor2;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Every field is a primitive or a String, so this shallow copy can be changed through its
     * setters without affecting the original.
     */
    @Override
    public Object clone()
    {
        Condition acp = null;
        try
        {
            // Condition implements Cloneable, so super.clone does not throw here, and the null
            // result is not reached in practice.
            acp = (Condition) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return acp;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBaozhangfang() {
        return baozhangfang;
    }

    public void setBaozhangfang(String baozhangfang) {
        this.baozhangfang = baozhangfang;
    }

    public boolean isOnlyNewHa() {
        return onlyNewHa;
    }


    public String getPropType_title() {
        return propType_title;
    }

    public void setPropType_title(String propType_title) {
        this.propType_title = propType_title;
    }

    public String getTotalPrice_title() {
        return totalPrice_title;
    }

    public void setTotalPrice_title(String totalPrice_title) {
        this.totalPrice_title = totalPrice_title;
    }

    public String getUnitPrice_title() {
        return unitPrice_title;
    }

    public void setUnitPrice_title(String unitPrice_title) {
        this.unitPrice_title = unitPrice_title;
    }

    public String getBldgArea_title() {
        return bldgArea_title;
    }

    public void setBldgArea_title(String bldgArea_title) {
        this.bldgArea_title = bldgArea_title;
    }

    public String getBldgType_title() {
        return bldgType_title;
    }

    public void setBldgType_title(String bldgType_title) {
        this.bldgType_title = bldgType_title;
    }

    public String getBr_title() {
        return br_title;
    }

    public void setBr_title(String br_title) {
        this.br_title = br_title;
    }

    public String getFace_title() {
        return face_title;
    }

    public void setFace_title(String face_title) {
        this.face_title = face_title;
    }

    public String getIntdeco_title() {
        return intdeco_title;
    }

    public void setIntdeco_title(String intdeco_title) {
        this.intdeco_title = intdeco_title;
    }

    public String getIndostru_title() {
        return indostru_title;
    }

    public void setIndostru_title(String indostru_title) {
        this.indostru_title = indostru_title;
    }

    public void setOnlyNewHa(boolean onlyNewHa) {
        this.onlyNewHa = onlyNewHa;
    }

    public String getHaOb() {
        return haOb;
    }

    public String getHouseOb() {
        return houseOb;
    }

    public void setHouseOb(String houseOb) {
        this.houseOb = houseOb;
    }

    public void setHaOb(String haOb) {
        this.haOb = haOb;
    }

    public String getHaclcode() {
        return haclcode;
    }

    public void setHaclcode(String haclcode) {
        this.haclcode = haclcode;
    }

    public int getDistance() {
        return this.distance;
    }

    public String getIntdeco() {
        return intdeco;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public boolean isSale() {
        return isSale;
    }

    public void setSale(boolean sale) {
        isSale = sale;
    }



    //找行政区中文
    String getDistNames(String distcodes) {
        // Splits the comma-separated codes and replaces each one with getDistName's result,
        // rejoining them with commas and no trailing comma. A code with no match leaves an empty
        // segment, so codes A,B with only B known yield ",nameOfB".
        String distname = "";
        String[] arr_dist = distcodes.split(",");
        if(arr_dist==null){
            return distname;
        }
        else{
            for(int i=0;i<arr_dist.length;++i)
            {
                if(i==arr_dist.length -1)
                {
                    distname = distname + getDistName(arr_dist[i]);
                }
                else
                {
                    distname = distname + getDistName(arr_dist[i])+",";
                }
            }
        }
        return distname;
    }


    //找行政区中文
    String getDistName(String distcode) {
        // Linear scan of the current city's districts that compares ids ignoring case. It returns
        // "" when the city cannot be resolved or no id matches.
        ArrayList<DistrictInfo> dists = getDists(this.cityCode);
        if(dists !=null)
        {
            for(int i=0;i<dists.size();i++){
                if(distcode.equalsIgnoreCase(dists.get(i).getId()))
                {
                    return dists.get(i).getName();
                }
            }
        }
        return "";
    }


    //得到行政区数组
    ArrayList<DistrictInfo> getDists(String citycode) {
        // Walks every province's city list in Util.provincelist and returns the distlist of the
        // first city whose jm equals the instance field cityCode, ignoring case. The result is
        // null when cityCode is empty, when provincelist is null or has at most one entry, or when
        // no city matches. It can also be null when a matching city's distlist was never set.
        ArrayList<DistrictInfo> dists = null;
        if(Util.isEmpty(this.cityCode))return dists;
        if(Util.provincelist != null && Util.provincelist.size() > 1)
        {
            for (int i = 0; i < Util.provincelist.size(); ++i) {
                ArrayList<CityInfo> citylist = Util.provincelist.get(i).getCityList();
                for (int j = 0; j < citylist.size(); ++j) {
                    CityInfo info = citylist.get(j);
                    if (info.getJm().equalsIgnoreCase(this.cityCode)) {
                        dists = citylist.get(j).getDistlist();
                        return dists;
                    }
                }
            }
        }
        return dists;
    }

    //找数字段生成标题
    public String getTitle(double data1,double data2,String string){
        // Cases in order: (-1, -1) gives 楼层未提供, (x, 0) gives x with the unit and 以上, (0, y) gives
        // y with the unit and 以下, and two positive values give "x-y" plus the unit. Any other mix,
        // such as a negative value or (0, 0), gives "".
        String title="";
       if(data1 ==-1&&data2==-1){
           title="楼层未提供";
       }else
           if(data1>0&&data2==0){
            title=Util.form(data1)+string+"以上";
        }else if(data1==0&&data2>0){
            title=Util.form(data2)+string+"以下";
        }else if(data1>0&&data2>0)
        {
            title=Util.form(data1)+"-"+Util.form(data2)+string;
        }

        return title;
    }


    //找数字段生成标题
    String getTitle(String data,String string){
        // Applies only to the units 室 and 间: "0" becomes 户型未提供 and "3" becomes "3室". Any other
        // unit returns "".
        String title="";
        if(string.equals("室")||string.equals("间")) {
            if (data.equals("0")) {
                title="户型未提供";
            } else {
                title = data+string;
            }
        }
        return title;
    }


    //按代码找名称
    String getName_from_title(String data,String[] names,String[] codes,String str){
        // The code "00" becomes str plus 未提供. Otherwise the first index where codes matches
        // selects the entry at that index in names, so the two arrays must be parallel; an
        // unmatched code returns "".
        String title="";

        if(data.equals("00"))
        {
            return str+"未提供";
        }

        for(int i=0;i<codes.length;i++){
            if(codes[i].equals(data))
            {
                title= names[i];
                break;
            }
        }
        return title;
    }

    //按逗号分隔的代码生成标题
    String getTitle(String data,String[] names,String[] codes,String str){
        // Maps each comma-separated code through getName_from_title and rejoins the names with
        // commas. For example, "00" alone with str 装修 gives 装修未提供, and an unmatched code leaves an
        // empty segment.
        String title="";

        String[] arr = data.split(",");
        if(arr==null){
            return title;
        }
        else{
            for(int i=0;i<arr.length;++i)
            {
                if(i==arr.length -1)
                {
                    title = title + getName_from_title(arr[i],names,codes,str);
                }
                else
                {
                    title = title + getName_from_title(arr[i],names,codes,str)+",";
                }
            }
        }
        return title;
    }

    public String getMainDiscribe() {
        // Builds the summary in a fixed order: property type, location, price, area, room count,
        // floor, facing, decoration, then the sale-only or rent-only fields. Each later piece is
        // prefixed with a comma.
        String con="";
        if(Util.isEmpty(propType)){
            // The default is written back to the field, so getPropType and later calls also see
            // "11".
            propType = "11";
        }
        // If DataType gives no description, con stays "" and the summary begins with the comma of
        // the next piece.
        if (Util.notEmpty(DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(propType))))) {
            con = DataType.getProyTypeDesc(DataType.getPropType(Util.pareInt_Float(propType)));
        }
        // Only one location phrase is added, chosen by priority: coordinates first, then community
        // name, then district names, then 全市 when none is set.
        if(latitude>0)
        {
            con+=",附近";
        }
        else if(Util.notEmpty(haName)){
            con+=","+haName;
        } else if(Util.notEmpty(distCode)) {
            con+=","+getDistNames(distCode);
        }else{
            con+=",全市";
        }
        // A bound on either side is enough. For example, sale with (0, 200) adds Util.form(200)
        // followed by 万以下.
        if(totalPrice1>0||totalPrice2>0){
            if(isSale()){
                con += "," + getTitle(totalPrice1, totalPrice2, "万");
            }else{
                con += "," + getTitle(totalPrice1, totalPrice2, "元/月");
            }
        }
        if(bldgArea1>0||bldgArea2>0){
            con+=","+getTitle(bldgArea1,bldgArea2,"㎡");
        }
        if(Util.notEmptyZero(br)){
            if(this.propType.equals("21")|| this.propType.equals("22")){  //商业房间
                con+=","+getTitle(this.br,"间");
            }else{                                                      //住宅室
                con+=","+getTitle(this.br,"室");
            }
        }
        // Unlike price and area, this test uses != 0, so the (-1, -1) pair reaches getTitle and
        // produces 楼层未提供.
        if(floor1!=0||floor2!=0){
            con+=","+getTitle(floor1,floor2,"层");
        }
        if(Util.notEmpty(face)){
            con+=","+getTitle(face, DataType.Face_names_choose,DataType.Face_ids_choose,"朝向");
        }
        if(Util.notEmpty(intdeco)){
            con+=","+getTitle(intdeco,DataType.Deco_names_choose,DataType.Deco_ids_choose,"装修");
        }


        //判断是租房还是买房
        if(isSale()){
            //建筑类型
            if(Util.notEmpty(bldgType)){
                // The code-to-name arrays come from DataType, so each code in bldgType must appear
                // in bldgType_ids_choose to produce a name.
                con+=","+getTitle(bldgType, DataType.bldgType_names_choose,DataType.bldgType_ids_choose,"建筑类型");
            }
            //房屋结构
            if(Util.notEmpty(indostru)){
                con += "," + getTitle(indostru, DataType.JieGou_names_chooose, DataType.JieGou_ids_chooose,"房屋结构");
            }

        }else{
            //租房方式
            if(Util.notEmptyZero(chummage)){
                // Rent-only fields are checked with Util.notEmptyZero rather than notEmpty before
                // being mapped through their DataType arrays.
                con+=","+getTitle(chummage, DataType.ChummageStr, DataType.ChummageStr_ids,"方式");
            }

            //租房来源
            if(Util.notEmptyZero(offer)){
                con+=","+getTitle(offer,DataType.offer_names,DataType.offer_ids,"来源");
            }
        }

        return con;
    }

    /**
     * Nested enum with three values; within this class, sale versus rent is represented by the
     * isSale flag rather than by this type.
     */
    public static enum Type
    {
        Second_Hand, Rent, New
    }
}
