/*
 * Turns picture files, asset entries and resources into Bitmaps or Drawables. The scaling reader
 * decodes a file twice: first only its size, then with a power-of-two sample size, and finally
 * scales exactly to fit, so large files are never decoded at full size. The asset and file readers
 * return null when decoding fails.
 */
package com.lib.toolkit.Graphics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ImageToolkit {

	/**
	 * The picture at path in the assets, or null when it cannot be read.
	 */
	public static Drawable createBitmapDrawableFromAssets(AssetManager assets, String path) {
		InputStream is = null;
		try {
			is = assets.open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			return bitmap == null ? null : new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public static Drawable createBitmapDrawableFromResource(Context context, int resId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		if (bitmap == null) {
			// decodeResource yields null for resources that are not bitmaps, so the resource's own
			// Drawable is used instead.
			return context.getResources().getDrawable(resId);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * The picture file scaled down to fit within maxWidth x maxHeight, keeping its proportions;
	 * null when the file cannot be read.
	 */
	public static Bitmap createScaledBitmapSamllerThan(String path, short maxWidth, short maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// The sample doubles while both halved sides still reach the limit: 4000x3000 into 500x500
		// stops at 4, since 3000/8 falls below 500, and decodes about 1000x750.
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		// New options drop inJustDecodeBounds, so this pass returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// For the 1000x750 example, scale is min(0.5, 0.667) = 0.5, giving 500x375.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true);
		// createScaledBitmap may return the same bitmap, which must not be recycled.
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}
}
