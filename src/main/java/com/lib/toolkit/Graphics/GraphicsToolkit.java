package com.lib.toolkit.Graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

public class GraphicsToolkit {

	/**
	 * dp to pixels, rounded to the nearest pixel.
	 */
	public static int dipToPix(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * A text size in sp as pixels on this screen.
	 */
	public static int getFontSizeSp(int sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				Resources.getSystem().getDisplayMetrics()) + 0.5f);
	}

	/**
	 * Draws text centred on centerX with its top at top, kept between left and right: text too
	 * wide is cut and ends with "…".
	 */
	public static void drawTextInAreaCenter(String text, float left, float centerX, float right, float top,
			Canvas canvas, Paint paint) {
		if (text == null || text.length() == 0) {
			return;
		}
		float maxWidth = right - left;
		String drawText = text;
		float width = paint.measureText(drawText);
		if (maxWidth > 0 && width > maxWidth) {
			int count = paint.breakText(text, true, maxWidth - paint.measureText("…"), null);
			drawText = text.substring(0, Math.max(0, count)) + "…";
			width = paint.measureText(drawText);
		}
		float x = centerX - width / 2;
		if (x < left) {
			x = left;
		}
		canvas.drawText(drawText, x, top - paint.ascent(), paint);
	}

	/**
	 * Views that clip to paths draw in software where hardware drawing cannot clip them (before
	 * Android 4.3).
	 */
	public static void autoEnableViewAcceleration(View view) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
