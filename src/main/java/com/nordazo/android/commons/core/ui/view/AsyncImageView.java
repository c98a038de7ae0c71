package com.nordazo.android.commons.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.image.ImageLoader;

/**
 * An ImageView that loads its image from a URL through the registered ImageLoader.
 */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImage(String url, int width, int height) {
		loadImage(url, width, height, null);
	}

	public void loadImage(String url, int width, int height, AsyncImageListener listener) {
		ImageLoader loader = (ImageLoader) ApplicationContainer.getInstance().getComponent(ImageLoader.class);
		loader.loadImage(this, url, width, height, listener);
	}

}
