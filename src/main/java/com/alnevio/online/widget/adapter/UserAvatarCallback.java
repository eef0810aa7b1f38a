package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * Shows a loading image when the avatar load starts. A null or non-Bitmap result leaves that image
 * in place.
 */
class UserAvatarCallback implements ImageCallback {
	final ImageView imageView;
	final UserListAdapter adapter;

	UserAvatarCallback(UserListAdapter paramUserListAdapter,
			ImageView paramImageView) {
		this.adapter = paramUserListAdapter;
		this.imageView = paramImageView;
	}

	@Override
	public void onStart() {
		this.imageView.setImageBitmap(this.adapter.avatarLoader
				.loadResBitmap(this.adapter.context, "head_loading.png"));
	}

	@Override
	public void onSuccess(Object paramObject) {
		if ((paramObject != null) && ((paramObject instanceof Bitmap))) {
			this.imageView.setImageBitmap((Bitmap) paramObject);
		}
	}
}
