/*
 * Looks up colours, drawables, strings and unit-stripped values from app resources. The methods
 * other than getXmlDef go through the static MainApplication.instance, which must be set before
 * they are called.
 */
package com.aldelix.lib.choose.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.lib.app.MainApplication;

/**
 * 资源
 */
public class ResourceUtils {

    public static ColorStateList getColor(int res_id) {
        Resources resource = MainApplication.instance.getBaseContext().getResources();
        ColorStateList csl = resource.getColorStateList(res_id);
        return csl;
    }

    public static Drawable getDrawable(int id) {
        Resources resource = MainApplication.instance.getBaseContext().getResources();
        Drawable d = resource.getDrawable(id);
        return d;
    }

    private static TypedValue mTmpValue = new TypedValue();

    public static int getXmlDef(Context context, int id) {
        // The shared TypedValue saves an allocation per call, and the lock stops concurrent
        // callers overwriting it. complexToFloat drops the unit, so 16dp returns 16.
        synchronized (mTmpValue) {
            TypedValue value = mTmpValue;
            context.getResources().getValue(id, value, true);
            return (int) TypedValue.complexToFloat(value.data);
        }
    }

    /**
     * 通过资源Id获取字符串
     */
    public static String getString(int resId) {
        return MainApplication.instance.getString(resId);
    }

    /**
     * 通过资源Id获取字符串并且格式化
     */
    public static String getFormatStr(int resId, Object... args) {
        String str = getString(resId);
        // The resource text is the format pattern, so "%d items" with 3 gives "3 items".
        return String.format(str, args);
    }
}
