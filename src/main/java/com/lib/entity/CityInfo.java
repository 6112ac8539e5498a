/*
 * Serializable holder for one city: its jm code, its display name and its list of DistrictInfo
 * entries. Condition.getDists finds a city by comparing jm with its own cityCode, ignoring case,
 * and then uses distlist, which stays null until setDistlist is called.
 */
package com.lib.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CityInfo implements Serializable
{
    public	CityInfo()
    {

    }
    /**
     * Assigns the first argument to jm and the second to name; distlist is left null.
     */
    public CityInfo( String code, String city)
    {
        this.jm  = code;
        name = city;
    }

    /**
     * Public fields with defaults of "11" and 0; housingFlag also has accessors, while
     * functionType is reached only directly.
     */
    public String  functionType="11";
    public int  housingFlag =0;

    public String jm;              //简码
    public String name;            //城市名称
    private ArrayList<DistrictInfo> distlist;   //该城市的行政区列表

    public String getJm() {
        return jm;
    }

    public void setJm(String jm) {
        this.jm = jm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DistrictInfo> getDistlist() {
        return distlist;
    }

    public void setDistlist(ArrayList<DistrictInfo> distlist) {
        this.distlist = distlist;
    }

    public int getHousingFlag() {
        return housingFlag;
    }

    public void setHousingFlag(int housingFlag) {
        this.housingFlag = housingFlag;
    }
}
