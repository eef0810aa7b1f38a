/*
 * Image-load callback for one ImageView in UserGridAdapter. It shows the head_loading.png
 * placeholder when loading starts and the loaded bitmap on success.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class ImageViewLoadCallback implements ImageCallback {
	final ImageView imageView;
	final UserGridAdapter adapter;

	ImageViewLoadCallback(UserGridAdapter adapter,
			ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onStart() {
		this.imageView.setImageBitmap(this.adapter.resourceManager
				.loadResBitmap(this.adapter.activity, "head_loading.png"));
	}

	@Override
	public void onSuccess(Object image) {
		// The adapter's moveButtonView and addButtonView keep their own images. A result that is
		// not a Bitmap leaves the placeholder in place.
		if ((this.adapter.moveButtonView != this.imageView)
				&& (this.adapter.addButtonView != this.imageView) && (image != null)
				&& ((image instanceof Bitmap))) {
			this.imageView.setImageBitmap((Bitmap) image);
		}
	}
}
