package com.lib.network;

import org.json.JSONObject;

/**
 * A reply of the form {"code": 1, "desc": "..."}; code 1 means success.
 */
public class NetResult {
	public int code;
	public String desc;

	/**
	 * null when the text is not such a JSON object.
	 */
	public static NetResult createInstance(String json) {
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json.trim());
			if (!obj.has("code")) {
				return null;
			}
			NetResult result = new NetResult();
			result.code = obj.getInt("code");
			result.desc = obj.optString("desc", null);
			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
