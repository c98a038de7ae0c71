// Stand-in for the sign-in SDK, with no network.
package com.gigya.socialize;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of request parameter objects.
 */
public class GSArray {

	private final List<GSObject> items = new ArrayList<GSObject>();

	public void add(GSObject item) {
		items.add(item);
	}
}
