package com.lib.GPS;

/**
 * An address found for a location; any part may be null.
 */
public class AddressInfo {
	public String province;
	public String cityName;
	public String cityCode;
	public String districtName;
	public String street;
	public String builddingNo;
	public String address;

	@Override
	public String toString() {
		return "AddressInfo{province=" + province + ", cityName=" + cityName + ", cityCode=" + cityCode
				+ ", districtName=" + districtName + ", street=" + street + ", builddingNo=" + builddingNo
				+ ", address=" + address + "}";
	}
}
