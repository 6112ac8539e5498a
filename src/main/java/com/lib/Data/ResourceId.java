package com.lib.Data;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks resources up by their R name at run time, e.g. "R.layout.web_notice" or
 * "R.styleable.MyCheckBox_checked", in the package of the context. Returns 0 (or null for
 * getIntArray) when the name does not exist.
 */
public class ResourceId {
	private Context context = null;

	public void setContext(Context context) {
		this.context = context;
	}

	public int getId(String name) {
		return getId(null, name);
	}

	/**
	 * A null ctx uses the context given to setContext.
	 */
	public int getId(Context ctx, String name) {
		if (ctx == null) {
			ctx = context;
		}
		String[] parts = splitName(name);
		if (ctx == null || parts == null) {
			return 0;
		}
		if (parts[0].equals("styleable")) {
			Object value = getField(ctx, parts[0], parts[1]);
			return value instanceof Integer ? (Integer) value : 0;
		}
		return ctx.getResources().getIdentifier(parts[1], parts[0], ctx.getPackageName());
	}

	public int[] getIntArray(String name) {
		String[] parts = splitName(name);
		if (context == null || parts == null) {
			return null;
		}
		Object value = getField(context, parts[0], parts[1]);
		return value instanceof int[] ? (int[]) value : null;
	}

	/**
	 * "R.type.entry" gives {type, entry}; anything else gives null.
	 */
	private static String[] splitName(String name) {
		if (name == null) {
			return null;
		}
		String[] parts = name.split("\\.");
		if (parts.length != 3 || !parts[0].equals("R")) {
			return null;
		}
		return new String[] { parts[1], parts[2] };
	}

	private static Object getField(Context ctx, String type, String entry) {
		try {
			Class<?> cls = Class.forName(ctx.getPackageName() + ".R$" + type);
			Field field = cls.getField(entry);
			return field.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
