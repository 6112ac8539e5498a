package com.ixrelia.innercity.agency.entity;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * One customer (a buy or rent demand) of the customer list, filled by Gson from an item of the
 * customer answer. sq "1" is a demand for a given residential area (haName, bldgArea, price,
 * floor/height); "0" is a demand by ranges (price1-price2, floor1-floor2, bldgarea1-bldgarea2,
 * 0 = open) in an area (x > 0: around a point, else haName / streetName / distName / city).
 */
public class CustomerEntity extends BaseEntity {
    private String tradeId;
    private String customerName;
    private String customerTel;
    private String sq;
    private String haName;
    private String distName;
    private String streetName;
    private String city;
    private String bldgArea;
    private double price;
    private String floor;
    private String height;
    private double x;
    private double price1;
    private double price2;
    private double floor1;
    private double floor2;
    private double bldgarea1;
    private double bldgarea2;

    public String getTradeId() {
        return tradeId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public String getSq() {
        return sq;
    }

    public String getHaName() {
        return haName;
    }

    public String getDistName() {
        return distName;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getCity() {
        return city;
    }

    public String getBldgArea() {
        return bldgArea;
    }

    public double getPrice() {
        return price;
    }

    public String getFloor() {
        return floor;
    }

    public String getHeight() {
        return height;
    }

    public double getX() {
        return x;
    }

    public double getPrice1() {
        return price1;
    }

    public double getPrice2() {
        return price2;
    }

    public double getFloor1() {
        return floor1;
    }

    public double getFloor2() {
        return floor2;
    }

    public double getBldgarea1() {
        return bldgarea1;
    }

    public double getBldgarea2() {
        return bldgarea2;
    }
}
