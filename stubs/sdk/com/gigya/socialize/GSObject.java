// Stand-in for the sign-in SDK, with no network.
package com.gigya.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters, kept in a map.
 */
public class GSObject {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, GSObject value) {
		values.put(key, value);
	}

	public void put(String key, GSArray value) {
		values.put(key, value);
	}
}
