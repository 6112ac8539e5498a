/*
 * A district record with its short code, name and owning city.
 */
package com.belvetra.fytperson.Data;

/**
 * 行政区：简码、名称和所属城市。
 */
public class DistrictInfo
{
    public String code = null;
    public String name = null;
    public CityInfo city = null;
}
