/*
 * Shows the default head image in the user info avatar view while loading, then replaces it with
 * the loaded Bitmap. A null or non-Bitmap result keeps the default image.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.util.ImageCallback;

class UserInfoHeadCallback implements ImageCallback {

	final UserInfoFragment fragment;

	UserInfoHeadCallback(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.avatarView.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "userinfo_default_head.png"));
	}

	@Override
	public void onSuccess(Object result) {
		if (null != result && result instanceof Bitmap) {
			fragment.avatarView.setImageBitmap((Bitmap) result);
		}
	}
}
