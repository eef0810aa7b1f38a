/*
 * Image-load callback for one avatar in UserListAdapter. It shows the head_loading.png placeholder
 * from the adapter's image loader when loading starts.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class UserAvatarCallback implements ImageCallback {
	final ImageView imageView;
	final UserListAdapter adapter;

	UserAvatarCallback(UserListAdapter adapter,
			ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onStart() {
		this.imageView.setImageBitmap(this.adapter.avatarLoader
				.loadResBitmap(this.adapter.context, "head_loading.png"));
	}

	@Override
	public void onSuccess(Object image) {
		// Only a Bitmap replaces the placeholder. A null or other result leaves the placeholder
		// showing.
		if ((image != null) && ((image instanceof Bitmap))) {
			this.imageView.setImageBitmap((Bitmap) image);
		}
	}
}
