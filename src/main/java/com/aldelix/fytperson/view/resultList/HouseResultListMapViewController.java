/*
 * Draws house listing markers that show prices instead of names, reusing the parent's colour
 * schemes, icon factories and zoom rule. The isSale flag, kept across a saved state, chooses
 * between the sale price and the lease price for every label. createMarker places each item at its
 * plain latitude and longitude, and it returns null for an item with no positive coordinates.
 */
package com.aldelix.fytperson.view.resultList;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ixrelia.innercity.agency.app.CityApplication;
import com.ixrelia.innercity.aldelix.utils.Util;
import com.belvetra.fytperson.Data.HouseSource.HaItem;
import com.belvetra.fytperson.Data.HouseSource.ResultItem;
import com.lib.GPS.GDLocation;
import com.lib.R;
import com.lib.toolkit.StringToolkit;

import java.util.Collection;

public class HouseResultListMapViewController extends HaResultListMapViewContrller {
	/**
	 * Defaults to true. This is also the fallback when onResume finds no saved value.
	 */
	private boolean isSale = true;
	/**
	 * Used in createMarker to fetch the unit strings and to decode the plain pin images.
	 */
	CityApplication application;

	/**
	 * The implicit super call reaches the parent's empty protected constructor, so the
	 * loadImage-then-init sequence is repeated here. The application is stored first, before
	 * anything else uses it.
	 */
	public HouseResultListMapViewController(CityApplication application,
			Collection<ResultItem> list, GDLocation curCenter,
			ViewGroup mainViewLayout, int mapViewResourceId, boolean isSale) {
		this.application = application;
		loadImage(application);
		init(application, list, curCenter, mainViewLayout, mapViewResourceId);
		this.isSale = isSale;
	}

	protected void onRefresListData() {}

	@Override
	protected void onSaveInstace(Bundle outState) {
		// Saved under the key HRLMVC_sale, so that onResume can restore the sale or lease choice.
		outState.putBoolean("HRLMVC_sale", isSale);
	}

	@Override
	protected void onResume(Bundle savedInstanceState) {
		// A missing key falls back to true, which is sale mode.
		isSale = savedInstanceState.getBoolean("HRLMVC_sale", true);
	}

	/**
	 * Delegates to the parent, whose onDestroy is empty.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * A selected marker shows the name above a price line with its unit string. An unselected
	 * marker shows only the number on the colour's label pin above the zoom threshold, or the
	 * plain pin image at or below it.
	 */
	@Override
	protected MarkerOptions createMarker(ResultItem ri, boolean isSelect) {
		MarkerOptions mo = new MarkerOptions();
		HaItem item = (HaItem) ri;
		if (isSelect) {
			String snippet;
			// The sale price is multiplied by 10000 and then truncated by the int cast, so a price
			// of 2.5 gives 25000. The lease price is only truncated, so 3500.9 gives 3500.
			if (isSale) {
				snippet = StringToolkit.getFormatedNumber(
						(int) (item.price * 10000), true)
						+ application.getString(R.string.unitSalePrice);
			} else {
				snippet = StringToolkit.getFormatedNumber(
						(int) item.leasePrice, true)
						+ application.getString(R.string.unitLeasePrice);
			}
			if(markFlag==0) {
				selBitmap_yellow.setText(item.name);
				selBitmap_yellow.setSmallText(snippet);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_yellow.getBitmap()));	
			}
			else if(markFlag==1) {
				selBitmap_green.setText(item.name);
				selBitmap_green.setSmallText(snippet);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_green.getBitmap()));	
			}
			else if(markFlag==2) {
				selBitmap_blue.setText(item.name);
				selBitmap_blue.setSmallText(snippet);
				mo.icon(BitmapDescriptorFactory.fromBitmap(selBitmap_blue.getBitmap()));	
			}

		} else {

			// Unselected labels carry the same number without the unit string, so the pin stays
			// short.
			String snippet;
			if (isSale) {
				snippet = StringToolkit.getFormatedNumber(
						(int) (item.price * 10000), true);
			} else {
				snippet = StringToolkit.getFormatedNumber(
						(int) item.leasePrice, true);
			}
			if(markFlag==0) {
				unSelBitmap_yellow.setText(snippet);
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
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_blue)));
					}
				}
			} 
			else if(markFlag==1) {
				unSelBitmap_green.setText(snippet);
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
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_blue)));
					}
				}
			} 
			else if(markFlag==2) {
				unSelBitmap_blue.setText(snippet);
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
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_yellow)));
					} else if(markFlag==1) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_green)));
					} else if(markFlag==2) {
						mo.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(application.getResources(), com.syreLio.R.drawable.mark_blue)));
					}
				}
			}
		}
		// Unlike the parent, this uses the raw location with no coordinate transform. A latitude
		// or longitude of 0 or less counts as having no position, and the caller then receives
		// null instead of a marker.
		if(item.location!=null&&item.location.latitude>0&&item.location.longitude>0)
			mo.position(new LatLng(item.location.latitude, item.location.longitude));
		else 
			mo = null;
		return mo;
	}
}
