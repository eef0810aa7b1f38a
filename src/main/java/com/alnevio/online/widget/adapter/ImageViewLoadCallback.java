package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * Avatar callback for UserGridAdapter. It shows a loading image when the load starts.
 */
class ImageViewLoadCallback implements ImageCallback {
	final ImageView imageView;
	final UserGridAdapter holder;

	ImageViewLoadCallback(UserGridAdapter paramUserGridAdapter,
			ImageView paramImageView) {
		this.holder = paramUserGridAdapter;
		this.imageView = paramImageView;
	}

	@Override
	public void onStart() {
		this.imageView.setImageBitmap(this.holder.resourceManager
				.loadResBitmap(this.holder.activity, "head_loading.png"));
	}

	@Override
	public void onSuccess(Object paramObject) {
		// No bitmap is set when the target is the grid's move or add button view, so those views
		// keep their own images. Null and non-Bitmap results are also dropped.
		if ((this.holder.moveButtonView != this.imageView)
				&& (this.holder.addButtonView != this.imageView) && (paramObject != null)
				&& ((paramObject instanceof Bitmap))) {
			this.imageView.setImageBitmap((Bitmap) paramObject);
		}
	}
}
