package com.lib.GPS;

/**
 * A point rounded by GPSToolkit.getFormatedPointValue.
 */
public class FromatedPoint {
	public float longitude;
	public float latitude;
}
