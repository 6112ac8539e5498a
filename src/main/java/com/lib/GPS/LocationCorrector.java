package com.lib.GPS;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * 
 * 
 * Location correction class
 * 
 */
public class LocationCorrector {
	/**
	 * Grid records in file order, grouped by longitude: each group holds `column` records with the
	 * same longitude. Longitude and latitude are in hundredths of a degree.
	 */
	private Vector<PointInfo> points;		// point Array
	private int row;						// rows
	private int column;						// columns
	private String id;						//  for the file name or ID
	
	public LocationCorrector() {
		points = new Vector<PointInfo>();
		row = 0;
		column = 0;
	}
	
	/**
	 * Read the package file into the correction under packet
	 * 
	 * @param context Android Context
	 * @param fileName File Name
	 */
	public void loadFromAssets(Context context, String fileName) {
		InputStream is = null;
		try {
			AssetManager am = context.getAssets();
			points.clear();
			is = am.open(fileName);
			this.loadFromStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 
	 * Read from the file system into the correction
	 * 
	 * @param file File Name
	 */
	public void loadFromFile(File file) {
		points.clear();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			this.loadFromStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The data stream read from the file calibration
	 * 
	 * @param is input stream
	 * @throws Exception Reading data stream exceptions
	 */
	public void loadFromStream(InputStream is) throws Exception {
		points.clear();
		
		column = 0;
		row = 0;
		
		// 256 bytes is a whole number of 8-byte records, so a full block never splits a record.
		int blocksSize = 8 * 32;
		int offset = 0;
		int len = 0;
		byte[] data = new byte[blocksSize];
		while ( true ) {
			// read may return fewer bytes than asked for, so bytes accumulate until the block is
			// full.
			len = is.read(data, offset, blocksSize - offset);
			if ( len == -1 ) {
				break;
			}
			
			offset += len;
			if (offset >= blocksSize) {
				resolveDatas(data, 0, blocksSize);
				offset = 0;
			}
		}
		
		if (offset != 0) {
			resolveDatas(data, 0, offset);
		}
		
		// calculate the row Array
		computeRowAndColumn();
		
		System.out.println("size: " + points.size() + "  row: " + row + " , col: " + column);
		
		is.close();
	}
	
	/**
	 * Analytical corrected data stream
	 * 
	 * @param data Data Acquisition Source
	 * @param offset at the beginning of a real point data in the data Offset
	 * @param len Interval length, if -1, will be parsed until the end of data array
	 */
	private void resolveDatas(byte[] data, int offset, int len) {
		len = len == -1 ? data.length : len;
		
		// Each 8-byte record holds longitude, latitude, x offset and y offset as little-endian
		// 16-bit signed values.
		for ( ; offset < len; offset += 4*2 ) {
			PointInfo info = new PointInfo();
			info.longitude = convertBytesToShort(data[offset], 
					data[offset+1]);
			info.latitude = convertBytesToShort(data[offset+2], 
					data[offset+3]);
			
			info.x_off = convertBytesToShort(data[offset+4], 
					data[offset+5]);
			info.y_off = convertBytesToShort(data[offset+6],
					data[offset+7]);
			
			points.add(info);
		}
	}
	
	/**
	 * Calculated according to the current array of offset points
	 * 
	 */
	private void computeRowAndColumn() {
		// column is the length of the leading run that shares the first longitude, and row = size
		// / column. Example: 3 longitudes × 50 latitudes = 150 points gives column 50 and row 3.
		PointInfo tmpInfo = null;
		Iterator<PointInfo> it = points.iterator();
		while ( it.hasNext() ) {
			PointInfo info = it.next();
			if ( tmpInfo == null ) {
				tmpInfo = info;
				column++;
			} else if ( tmpInfo.longitude == info.longitude ) {
				column++;
			} else {
				// got the column
				break;
			}
		}
		
		if ( column != 0 ) {
			row = points.size() / column;
		} else {
			row = points.size();
		}
	}
	
	/**
	 * The GPS coordinates that are converted into WGS coordinates
	 * 
	 * @param longitude Longitude
	 * @param latitude Latitude
	 * @return Corrected GPS point, {0, 0} if there is no correction point
	 */
	public float[] convertGPSToWGS(double longitude, double latitude) {
		// Truncates to the key unit used in the file: 116.389 gives 11638.
		int llong = (int)(longitude * 100);
		int llat = (int)(latitude * 100);
		PointInfo info = getPointInfo(llong, llat);
		// {0, 0} is the no-correction marker, so a real result of exactly (0, 0) cannot be told
		// apart from it.
		if ( info == null ) 
			return new float[]{0, 0};
		
		/* Note: this method of correction is the world coordinate offset rather than the absolute distance, 
		 * So must first transfer to world coordinates */
		double gmp_coord_x = latToPixel(latitude, 18);
		double gmp_coord_y = lngToPixel(longitude, 18);
		
		gmp_coord_x += info.y_off;
		gmp_coord_y += info.x_off;
		
		float[] point = new float[2];
		point[1] = (float)pixelToLat(gmp_coord_x, 18);
		point[0] = (float)pixelToLng(gmp_coord_y, 18);
		
		return point;
	}
	
	/**
	 * Correct the WGS/GPS to the original coordinates
	 * 
	 * @param longitude Longitude
	 * @param latitude Latitude
	 * @return Converted GPS point, {0, 0} if there is no correction point
	 */
	public float[] convertWGSToGPS(double longitude, double latitude) {
		
		float loc[] = convertGPSToWGS(longitude, latitude);
		if ( loc[0] == 0 && loc[1] == 0 ) {
			return loc;
		}
		
		// Applies the forward shift in the opposite direction: out = in - (forward(in) - in).
		// Example: in 116.40 with forward 116.406 gives 116.394.
		loc[0] = (float)(longitude - (loc[0] - longitude));
		loc[1] = (float)(latitude - (loc[1] - latitude));
		
		return loc;
	}
	
	/**
	 * Get the index of a point correction
	 * 
	 * @param longitude Longitude
	 * @param latitude Latitude
	 * @return the index of the point
	 */
	public PointInfo getPointInfo(int longitude, int latitude) {
		// index = (lon - firstLon) * column + (lat - latitude at that group's start). Example:
		// firstLon 11600, column 50, lon 11602 gives index 100; if that record's latitude is 3900,
		// then lat 3910 gives 110. The final equality checks return null when the grid has gaps.
		if ( points.isEmpty() )
			return null;
		
		PointInfo info = points.elementAt(0);
		int r = 0, index = 0;
		
		if ( longitude < info.longitude ) {
			return null;
		}
		
		// compute the index
		r = longitude - info.longitude;
		index = r * column;
		
		if ( index >= points.size() ) {
			return null;
		}
		
		info = points.elementAt(index);
		index += latitude - info.latitude;
		if ( index < 0 || index >= points.size() ) {
			return null;
		}
		
		info = points.elementAt(index);
		if ( info.latitude != latitude )
			return null;
		if ( info.longitude != longitude )
			return null;
		
		return info;
	}
	
	/**
	 * 点转点的像素坐标
	 * 
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param zoomLevel 缩放级别
	 * x:  ((180.0 + lng) * ( 256L << zoomLevel )) / 360.0
     * y:  ( 128L << zoomLevel ) * ( 1 - ( log( tan(Math.PI/4+(Math.PI*lat/180.0/2)) )/Math.PI/2 ) )
	 * @return float[2] 00 - x  01 - y
	 */
	public static float[] pointToPixel(double longitude, double latitude, int zoomLevel) {
		float[] result = new float[2];
		result[0] = (float) (180.0 + longitude) * (256L << zoomLevel)/360.0f;
		double siny = Math.sin(Math.PI * latitude / 180.0);
		double y = Math.log((1 + siny)/(1 - siny));
		result[1] = (float) ((128 << zoomLevel)*(1 - y/(2 * Math.PI)));
		return result;
	}
	
	/**
	 * 像素坐标转点坐标值
	 * 
	 * @param wx 像素x
	 * @param wy 像素y
	 * @param zoomLevel	缩放级别
	 * @return float[2] 00 - 经度  01 - 纬度
	 */
	public static float[] pixelToPoint(double wx, long wy, int zoomLevel) {
		float[] result = new float[2];
		result[0] = (float) (360 * wx/(256L << zoomLevel) - 180);
		double y = 2 * Math.PI * (1 - (double) wy/(128 << zoomLevel));
		double z = Math.pow(Math.E, y);
		double siny = (z - 1)/(z + 1);
		result[1] = (float) ((180 * (Math.asin(siny))/Math.PI));
		return result;
	}
	
	public static short convertBytesToShort(byte b1, byte b2) {
		// b1 is the low byte and b2 the high byte: 0x34, 0x12 gives 0x1234 = 4660.
		short result = (short)((b2 << 8) & 0xff00 | (b1 & 0xff));
		return result;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
	
	@Override
	public LocationCorrector clone() {
		LocationCorrector newObj = new LocationCorrector();
		
		newObj.id = id;
		// Copies references, so both correctors share the same PointInfo objects.
		newObj.points.addAll(points);
		newObj.row = row;
		newObj.column = column;
		
		return newObj;
	}
	
	public static double lngToPixel(double lng, int zoom) {
	    return (lng + 180) * (256L << zoom) / 360;
	}
	
	public static double latToPixel(double lat, int zoom) {
	    double siny = Math.sin(lat * Math.PI / 180);
	    double y = Math.log((1 + siny) / (1 - siny));
	    // 128 << zoom is int arithmetic, so it only holds for zoom up to 23; zoom 18 gives
	    // 33554432.
	    return (128 << zoom) * (1 - y / (2 * Math.PI));
	}
	
	public static double pixelToLng(double pixelX, int zoom) {
	    return pixelX * 360 / (256L << zoom) - 180;
	}
	
	public static double pixelToLat(double pixelY, int zoom) {
		double y = 2 * Math.PI * (1 - pixelY/(128 << zoom));
		double z = Math.pow(Math.E, y);
		double siny = (z - 1)/(z + 1);
		
		return (180 * (Math.asin(siny))/Math.PI);
	}
	
}
