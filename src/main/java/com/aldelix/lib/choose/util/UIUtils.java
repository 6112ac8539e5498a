/*
 * Helper that replaces one compound drawable on a TextView.
 */
package com.aldelix.lib.choose.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class UIUtils {

    /**
     * Replaces the right compound drawable of the TextView, keeping the other three.
     */
    public static void setDrawableRight(TextView tv, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(tv.getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawables needs drawables whose bounds are already set, so the bounds are
            // set to the intrinsic size here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = tv.getCompoundDrawables();
        // The array order is left, top, right, bottom. A null drawable clears the right slot.
        tv.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
