/*
 * Drives the TextFragment's image view through an image load. It shows a loading image at the
 * start, then makes the view visible with the loaded Bitmap. A null or non-Bitmap result leaves
 * the loading image and the visibility unchanged.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.alnevio.online.util.ImageCallback;

class TextHeadImageCallback implements ImageCallback {

	final TextFragment fragment;

	TextHeadImageCallback(TextFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.imageView.setImageBitmap(fragment.imageLoader.loadResBitmap(fragment.activity, "head_loading.png"));
	}

	@Override
	public void onSuccess(Object result) {
		if (null != result && result instanceof Bitmap) {
			fragment.imageView.setVisibility(View.VISIBLE);
			fragment.imageView.setImageBitmap((Bitmap) result);
		}
	}
}
