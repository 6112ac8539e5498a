/*
 * Contract for loading images into views and clearing the loader's memory and disk caches.
 */
package com.ixrelia.innercity.agency.controller.image;

import android.content.Context;
import android.widget.ImageView;

public interface IImageDisplayer{

	void init();

	void load(String imgUrl, ImageView img);

	void clearMemory(Context context);

	void clearCache(Context context);

	void load(ImageDisplayParams imageDisplayParams);
}
