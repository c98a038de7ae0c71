/*
 * Single-method contract for loading an image, handing the loader an AsyncImageListener handler.
 */
package com.nordazo.android.marcador.phone.ui.util;

import com.nordazo.android.commons.core.ui.view.AsyncImageListener;

public interface ImageLoader {
	
	public void loadImage(AsyncImageListener handler);

}
