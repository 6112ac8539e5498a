package com.lib;

import java.util.UUID;

public class GUID {
	/**
	 * A new random UUID as 32 hex digits, without the dashes.
	 */
	public static String getGUIDStringNoLine() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
