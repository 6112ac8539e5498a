package com.lib.GPS;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Gives the LocationCorrector of a city. A city's correction data is the file
 * floder + cityCode + extName, looked for first under fileFloder (when not null) and then in the
 * assets, e.g. "citygps/bj.dat". Loaded correctors are kept and shared with clones.
 */
public class LocationCorrectorCreator {
	private Context context;
	private String floder;
	private String extName;
	private String fileFloder;
	private HashMap<String, LocationCorrector> correctors;
	private String defaultCity = null;

	public LocationCorrectorCreator(Context context, String floder, String extName, String fileFloder) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.floder = floder == null ? "" : floder;
		this.extName = extName == null ? "" : extName;
		this.fileFloder = fileFloder;
		this.correctors = new HashMap<String, LocationCorrector>();
	}

	public void changeDefaultCity(String cityCode) {
		defaultCity = cityCode;
	}

	/**
	 * null when no correction data exist for the default city.
	 */
	public LocationCorrector getDefaultCorrector() {
		if (defaultCity == null || defaultCity.length() == 0) {
			return null;
		}
		synchronized (correctors) {
			if (correctors.containsKey(defaultCity)) {
				return correctors.get(defaultCity);
			}
			LocationCorrector corrector = load(defaultCity);
			correctors.put(defaultCity, corrector);
			return corrector;
		}
	}

	private LocationCorrector load(String cityCode) {
		String name = floder + cityCode + extName;
		LocationCorrector corrector = new LocationCorrector();
		corrector.setId(cityCode);
		try {
			if (fileFloder != null) {
				File file = new File(fileFloder, name);
				if (file.exists()) {
					corrector.loadFromFile(file);
					return corrector;
				}
			}
			InputStream is = context.getAssets().open(name);
			try {
				corrector.loadFromStream(is);
			} finally {
				is.close();
			}
			return corrector;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A creator for the same data with its own default city.
	 */
	@Override
	public LocationCorrectorCreator clone() {
		LocationCorrectorCreator result = new LocationCorrectorCreator(context, floder, extName, fileFloder);
		result.correctors = correctors;
		result.defaultCity = defaultCity;
		return result;
	}
}
