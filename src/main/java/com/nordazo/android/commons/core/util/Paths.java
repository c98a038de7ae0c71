/*
 * Names directories on external storage, each resolved once when the enum initialises.
 */
package com.nordazo.android.commons.core.util;

import android.os.Environment;

public enum Paths {
	IMAGE_CACHE("/nordazo-image-cache");
	
	private String path;
	Paths(String aPath) {
		path = Environment.getExternalStorageDirectory() + aPath;
	}
	
	public String getPath() {
		return path;
	}
}
