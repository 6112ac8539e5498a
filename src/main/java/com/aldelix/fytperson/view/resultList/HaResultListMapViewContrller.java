/*
 * Builds map markers for a list of HaItem results in one of three colour schemes, picked by the
 * inherited markFlag (0 yellow, 1 green, 2 blue). loadImage prepares, for each colour, a one-line
 * label pin for unselected items and a two-line pin with an icon for the selected item.
 * createMarker fills the matching factory with the item's text and turns its bitmap into the
 * marker icon. An unselected item gets the label pin only while the zoom stored in Util for that
 * colour is above the colour's threshold, and a plain pin image otherwise. onCameraChangeFinish
 * writes the zoom into Util and calls updateMap when the map crosses the threshold.
 */
package com.aldelix.fytperson.view.resultList;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.agency.utils.GCJ2WGS;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.belvetra.general.map.marker.fytMarkIconFactory;
import com.belvetra.general.map.marker.fytMarkIconFactoryTwoLine;
import com.syreLio.R;
import com.lib.GPS.GDLocation;

import java.util.Collection;

public class HaResultListMapViewContrller extends ResultListMapViewController {
	/**
	 * The selected factories draw a 24x24 icon with large main text and a smaller second line,
	 * while the unselected ones draw a single text label with no icon.
	 */
	protected fytMarkIconFactoryTwoLine selBitmap_yellow;								//选中时黄色大头针
	protected fytMarkIconFactory unSelBitmap_yellow;										//未选中时黄色大头针
	
	protected fytMarkIconFactoryTwoLine selBitmap_green;								//选中时绿色大头针
	protected fytMarkIconFactory unSelBitmap_green;										//未选中时绿色大头针
	
	protected fytMarkIconFactoryTwoLine selBitmap_blue;								//选中时蓝色大头针
	protected fytMarkIconFactory unSelBitmap_blue;										//未选中时蓝色大头针
	/**
	 * Each colour keeps its own pair of fields: zoomState_N is the side of the threshold the last
	 * camera position fell on (1 above, -1 at or below), and cur_zoomState_N is the side last
	 * acted on. Both start at 0, which matches neither side, so the first camera change for a
	 * colour always calls updateMap.
	 */
	private int zoomState_0=0;
	private int cur_zoomState_0=0;
	private int zoomState_1=0;
	private int cur_zoomState_1=0;
	private int zoomState_2=0;
	private int cur_zoomState_2=0;
	/**
	 * Left empty for subclasses, which must then call loadImage and init themselves in that order,
	 * as the public constructor does.
	 */
	protected HaResultListMapViewContrller() {	
	}

	public HaResultListMapViewContrller(CityApplication application, Collection<ResultItem> list, GDLocation curCenter, ViewGroup mainViewLayout, int mapViewResourceId) {
		// The factories are built before init, so they already exist when init runs.
		loadImage(application);
		init(application, list, curCenter, mainViewLayout, mapViewResourceId);
	}
	
	/**
	 * Creates the six icon factories from drawables in the given context's resources, with all
	 * text in opaque white (0xFFFFFFFF). The unselected factories get a null icon and text size
	 * 14. The selected ones all share the orange_i icon at 24x24, use size 16 for the main text
	 * and 14 for the second line, and turn off both icon-alignment flags.
	 */
	protected void loadImage(Context content) {
		Resources r = content.getResources();
		unSelBitmap_yellow = new fytMarkIconFactory(content, null, r.getDrawable(R.drawable.orange_marker_rect_), r.getDrawable(R.drawable.orange_marker_bottom_));
		unSelBitmap_yellow.setTextSize(14);
		unSelBitmap_yellow.setTextColor(0xFFFFFFFF);
		
		selBitmap_yellow = new fytMarkIconFactoryTwoLine(content, r.getDrawable(R.drawable.orange_i), r.getDrawable(R.drawable.orange_marker_rect_), r.getDrawable(R.drawable.orange_marker_bottom_));
		selBitmap_yellow.setIconSize(24,24);
		selBitmap_yellow.setTextSize(16);
		selBitmap_yellow.setTextColor(0xFFFFFFFF);
		selBitmap_yellow.isIconAlignTextLeft = false;
		selBitmap_yellow.isIconAlignVCenter = false;
		selBitmap_yellow.setSmallTextSize(14);
		selBitmap_yellow.setSmallTextColor(0xFFFFFFFF);

		unSelBitmap_green = new fytMarkIconFactory(content, null, r.getDrawable(R.drawable.green_marker_rect_), r.getDrawable(R.drawable.green_marker_bottom_));
		unSelBitmap_green.setTextSize(14);
		unSelBitmap_green.setTextColor(0xFFFFFFFF);
		
		selBitmap_green = new fytMarkIconFactoryTwoLine(content, r.getDrawable(R.drawable.orange_i), r.getDrawable(R.drawable.green_marker_rect_), r.getDrawable(R.drawable.green_marker_bottom_));
		selBitmap_green.setIconSize(24,24);
		selBitmap_green.setTextSize(16);
		selBitmap_green.setTextColor(0xFFFFFFFF);
		selBitmap_green.isIconAlignTextLeft = false;
		selBitmap_green.isIconAlignVCenter = false;
		selBitmap_green.setSmallTextSize(14);
		selBitmap_green.setSmallTextColor(0xFFFFFFFF);

		unSelBitmap_blue = new fytMarkIconFactory(content, null, r.getDrawable(R.drawable.blue_marker_rect_), r.getDrawable(R.drawable.blue_marker_bottom_));
		unSelBitmap_blue.setTextSize(14);
		unSelBitmap_blue.setTextColor(0xFFFFFFFF);
		
		selBitmap_blue = new fytMarkIconFactoryTwoLine(content, r.getDrawable(R.drawable.orange_i), r.getDrawable(R.drawable.blue_marker_rect_), r.getDrawable(R.drawable.blue_marker_bottom_));
		selBitmap_blue.setIconSize(24,24);
		selBitmap_blue.setTextSize(16);
		selBitmap_blue.setTextColor(0xFFFFFFFF);
		selBitmap_blue.isIconAlignTextLeft = false;
		selBitmap_blue.isIconAlignVCenter = false;
		selBitmap_blue.setSmallTextSize(14);
		selBitmap_blue.setSmallTextColor(0xFFFFFFFF);
	}

	/**
	 * Left empty, so nothing, including the zoom state fields, is kept across a saved state.
	 */
	@Override
	protected void onSaveInstace(Bundle outState) {
		
	}

	@Override
	protected void onResume(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onDestroy() {

	}

	/**
	 * Returns options whose icon depends on markFlag and selection, with a position set only when
	 * the item has a location. A selected item shows its name and address on the colour's two-line
	 * factory. An unselected item shows its name on the colour's label pin. If markFlag is not 0,
	 * 1 or 2, no icon is set.
	 */
	@Override
	protected MarkerOptions createMarker(ResultItem ri, boolean isSelect) {
		MarkerOptions mo = new MarkerOptions();
		HaItem item = (HaItem) ri;
		if (isSelect) {
			if(markFlag==0) {
				// The factories are shared by every marker, so getBitmap must follow setText
				// before another item's text is set, or the icon would carry the wrong label.
				selBitmap_yellow.setText(item.name);
				selBitmap_yellow.setSmallText(item.address);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_yellow.getBitmap()));	
			}
			else if(markFlag==1) {
				selBitmap_green.setText(item.name);
				selBitmap_green.setSmallText(item.address);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_green.getBitmap()));	
			}
			else if(markFlag==2) {
				selBitmap_blue.setText(item.name);
				selBitmap_blue.setSmallText(item.address);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_blue.getBitmap()));	
			}

		} else {
			if(markFlag==0) {
				unSelBitmap_yellow.setText(item.name);
				// Example: if Util.zoom_0_original were 14, a stored zoom of 15 gives the named
				// label pin, while 14 or less gives the plain mark_yellow image, decoded from
				// resources on each call.
				if(Util.zoom_0_0 > Util.zoom_0_original) {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_yellow.getBitmap()));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_green.getBitmap()));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_blue.getBitmap()));
					}
				}
				else {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_blue)));
					}
				}
			} 
			else if(markFlag==1) {
				unSelBitmap_green.setText(item.name);
				// The same rule applies to the green scheme, checked against Util.zoom_1_original
				// and the stored zoom_1_1.
				if(Util.zoom_1_1 > Util.zoom_1_original) {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_yellow.getBitmap()));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_green.getBitmap()));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_blue.getBitmap()));
					}
				}
				else {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_blue)));
					}
				}
			} 
			else if(markFlag==2) {
				unSelBitmap_blue.setText(item.name);
				// The same rule applies to the blue scheme, checked against Util.zoom_2_original
				// and the stored zoom_2_2.
				if(Util.zoom_2_2 > Util.zoom_2_original) {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_yellow.getBitmap()));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_green.getBitmap()));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(unSelBitmap_blue.getBitmap()));
					}
				}
				else {
					if(markFlag==0) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), R.drawable.mark_blue)));
					}
				}
			}
		}
		if(item.location!=null){
			// The transformed location is written back into the item, so after this call the item
			// itself holds the converted coordinates. The marker is placed at its WGS2000 fields.
			item.location = GCJ2WGS.transform(item.location);
			LatLng markerLocation = new LatLng(item.location.latitude_WGS2000, item.location.longitude_WGS2000);//转换后的经纬度
			mo.position(markerLocation);
		}
		return mo;
	}
	
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// The parent handles the camera change first. After that, only the scheme selected by
		// markFlag records the zoom.
		super.onCameraChangeFinish(position);
		if(markFlag==0) {
			// Stored in a static Util field, so that createMarker here and in subclasses compares
			// against the latest zoom.
			Util.zoom_0_0 = position.zoom;
			if( Util.zoom_0_0 > Util.zoom_0_original)
				zoomState_0 = 1;
			else
				zoomState_0 = -1;
			// updateMap runs only when the zoom crosses the threshold. With a threshold of 14,
			// moving from 13 to 15 flips the state from -1 to 1 and calls it, while moving from 15
			// to 16 does not.
			if(zoomState_0!=cur_zoomState_0) {
				cur_zoomState_0= zoomState_0;
				updateMap();
			}
		}
		else if(markFlag==1) {
			Util.zoom_1_1 = position.zoom;
			if( Util.zoom_1_1 > Util.zoom_1_original)
				zoomState_1 = 1;
			else
				zoomState_1 = -1;
			if(zoomState_1!=cur_zoomState_1) {
				cur_zoomState_1= zoomState_1;
				updateMap();
			}
		}
		else if(markFlag==2) {
			Util.zoom_2_2 = position.zoom;
			if( Util.zoom_2_2 > Util.zoom_2_original)
				zoomState_2 = 1;
			else
				zoomState_2 = -1;
			if(zoomState_2!=cur_zoomState_2) {
				cur_zoomState_2= zoomState_2;
				updateMap();
			}
		}
	}
}
