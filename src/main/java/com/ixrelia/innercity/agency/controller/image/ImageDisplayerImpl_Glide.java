/*
 * Implements the image-loading contract on top of Glide, taking the request manager from the
 * target view's context. The parameter-object load unpacks its fields into the six-argument load,
 * which adds the size, error and placeholder options only when their values are positive.
 */
package com.ixrelia.innercity.agency.controller.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class ImageDisplayerImpl_Glide implements IImageDisplayer {



	@Override
	public void init() {

	}

	@Override
    public void load(String imgUrl, ImageView img) {
		// Plain load with no size override, error image or placeholder.
		Glide.with(img.getContext()).load(imgUrl).into(img);
	}


	@Override
	public void clearMemory(Context context) {
		// Glide expects clearMemory to be called on the main thread.
		Glide.get(context).clearMemory();
	}
	@Override
	public void clearCache(Context context) {
		// Glide expects clearDiskCache to run off the main thread.
		Glide.get(context).clearDiskCache();
	}

	@Override
    public void load(ImageDisplayParams imageDisplayParams) {
		load(imageDisplayParams.getUrl(),
				imageDisplayParams.getImg(),
				imageDisplayParams.getWidth(),
				imageDisplayParams.getHeight(),
				imageDisplayParams.getErrorDrawableId(),
				imageDisplayParams.getPlaceHolderDrawableId()
		);
	}

	public void load(String  imgUrl, ImageView img, int width, int height, int errorDrawableId, int placeHolderDrwableId) {
		// Each option method returns the same builder under a supertype, so each cast back to
		// DrawableTypeRequest succeeds.
		DrawableTypeRequest<String> builder = Glide.with(img.getContext()).load(imgUrl);

		// Example: width 200 and height 0 skip the override, so Glide sizes the image from the
		// view.
		if (width > 0 && height > 0) {
			builder = (DrawableTypeRequest<String>) builder.override(width, height);
		}

		if (errorDrawableId > 0) {
			builder = (DrawableTypeRequest<String>) builder.error(errorDrawableId);
		}

		if (placeHolderDrwableId > 0) {
			builder = (DrawableTypeRequest<String>) builder.placeholder(placeHolderDrwableId);
		}
		builder.into(img);
	}
}
