package com.lib.GPS;

/**
 * One record of a correction file: a grid point in hundredths of a degree and its offset in
 * world pixels at zoom 18.
 */
public class PointInfo {
	public short longitude;
	public short latitude;
	public short x_off;
	public short y_off;
}
