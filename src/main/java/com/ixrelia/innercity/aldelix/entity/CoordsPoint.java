/*
 * Holds a longitude/latitude pair and maps it onto a square view. translateFrom first shifts the
 * pair so a given origin becomes zero. translateToSystemCoords then scales the shifted values into
 * x and y centred on the view, negating latitude so larger latitudes get smaller y. The two static
 * helpers stand apart: one folds an angle into its quadrant, the other rounds a double through
 * BigDecimal.
 */
package com.ixrelia.innercity.aldelix.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * geo - geographic
 * 
 */
public class CoordsPoint implements Serializable{

	private static final long serialVersionUID = 4086696805370071800L;

	private static final int GEO_DISTANCE_METER_UNIT = 500;

	public CoordsPoint(double longitude, double latitude) {
		mLongitude = longitude;
		mLatitude = latitude;

		x = 0f;
		y = 0f;
	}
	
	public CoordsPoint(CoordsPoint origin) {
		// A null origin leaves both values at their default 0.0, and x and y stay 0 too.
		if(null!=origin){
		mLongitude = origin.mLongitude;
		mLatitude = origin.mLatitude;
		}
	}
	
	public CoordsPoint() {
		mLongitude = 0.0;
		mLatitude = 0.0;
	}

	public CoordsPoint setGeo(double longitude, double latitude) {
		mLongitude = longitude;
		mLatitude = latitude;
		return this;
	}

	/*
	 * Adjusts the angle according to the quadrant given by the signs of x
	 * and y.
	 */
	public static float angleInQuadrant(float quadrantAngle, double x, double y) {
		// With an angle of 30: x>0 and y<0 gives 150; x<=0 and y>0 gives 330; x<=0 and y<=0 gives
		// 210; x>0 and y>=0 returns 30 unchanged.
		if (x > 0) {
			if (y < 0) {
				quadrantAngle = 180 - Math.abs(quadrantAngle);
			}
		} else if (y > 0) {
			quadrantAngle = 360 - Math.abs(quadrantAngle);
		} else {
			quadrantAngle = 180 + Math.abs(quadrantAngle);
		}
		return quadrantAngle;
	}

	
	public CoordsPoint translateFrom(CoordsPoint origin) {
		mOriginal = new CoordsPoint(origin);

		mLongitude -= mOriginal.mLongitude;
		mLatitude -= mOriginal.mLatitude;
		return this;
	}

	public CoordsPoint translateToSystemCoords(int viewSize) {
		if (viewSize != 0) {
			// 3000 / viewSize is integer division before widening. For viewSize 600 it gives 5 and
			// viewRadio is 300, so a shifted longitude of 10 lands at x = 10/5 + 300 = 302. Any
			// viewSize above 3000 gives 0, which leaves x and y untouched.
			double scaleBy = 3000 / viewSize;
			if (0 != scaleBy) {
				float viewRadio = viewSize / 2;

				x = (float) (mLongitude / scaleBy);
				y = (float) (mLatitude / scaleBy) * -1;
				x += viewRadio;
				y += viewRadio;
			}
		}

		return this;
	}

	public static double getScaleValue(double value, int num,int mode) {
		 // valueOf uses the double's shortest decimal string, so 2.675 with num 2 and
		 // BigDecimal.ROUND_HALF_UP gives 2.68.
		 BigDecimal   b   =   BigDecimal.valueOf(value);
		  double   f1   =   b.setScale(num, mode).doubleValue();   
		  return f1;
	}
	// ---------------------------------------------------------------- GEO
	/** longitude. */
	public double mLongitude;
	/** Latitude. */
	public double mLatitude;
	/** X */
	public float x;
	/** Y */
	public float y;

	// ---------------------------------------------------------------- Original
	private CoordsPoint mOriginal;
}
