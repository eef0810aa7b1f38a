/*
 * Drives EditUserInfoFragment's avatar view during an image load: a loading drawable at the start,
 * then the loaded bitmap in its place.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;

import com.alnevio.online.util.ImageCallback;

class EditUserHeadCallback implements ImageCallback {
	
	final EditUserInfoFragment fragment;
	
	EditUserHeadCallback(EditUserInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onStart() {
	    // The placeholder is read through the fragment's resourceHelper using its activity.
	    fragment.avatarView.setImageDrawable(fragment.resourceHelper.getDrawable(fragment.activity, "head_loading.png"));
	}
	
	/**
	 * A null or non-Bitmap result leaves the loading placeholder from onStart in place.
	 */
	@Override
	public void onSuccess(Object image) {
	    if (image != null && image instanceof Bitmap)
	        fragment.avatarView.setImageBitmap((Bitmap) image);
	}
}
