package com.nordazo.android.commons.core.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.service.executor.AndroidServiceExecutionStrategy;
import com.nordazo.android.commons.core.ui.view.AsyncImageListener;
import com.nordazo.android.commons.core.util.BitmapUtils;

import java.util.concurrent.Callable;

/**
 * Downloads images off the main thread and sets them on their views on the main thread. A null
 * URL, or a failed download, shows the default image.
 */
public class ImageLoader {

	private Drawable defaultImage;

	private AndroidServiceExecutionStrategy serviceExecutionStrategy;

	/**
	 * The listener, when not null, is told exactly once, whether the image loaded or not.
	 */
	public void loadImage(final ImageView view, final String url, final int width, final int height,
			final AsyncImageListener listener) {
		serviceExecutionStrategy.execute(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				return url == null ? null : BitmapUtils.getScaledImageFromUri(url, width, height);
			}
		}, new ServiceExecutionListener() {
			@Override
			public void onCallComplete(Object result) {
				if (result == null) {
					view.setImageDrawable(defaultImage);
				} else {
					view.setImageBitmap((Bitmap) result);
				}
				loaded();
			}

			@Override
			public void onError(ServiceError error) {
				view.setImageDrawable(defaultImage);
				loaded();
			}

			private void loaded() {
				if (listener != null) {
					listener.imageLoaded();
				}
			}
		});
	}

	public void setDefaultImage(Drawable defaultImage) {
		this.defaultImage = defaultImage;
	}

	public void setServiceExecutionStrategy(AndroidServiceExecutionStrategy serviceExecutionStrategy) {
		this.serviceExecutionStrategy = serviceExecutionStrategy;
	}

}
