/*
 * Image load callback for one friend avatar. It shows a loading picture when the load starts. It
 * then shows the loaded bitmap, or the loading picture again if the result is null or not a
 * Bitmap.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class FriendHeadImageCallBack implements ImageCallback {
	
	final FriendFragment fragment;
	
	final ImageView imageView;
	
	FriendHeadImageCallBack(FriendFragment fragment,ImageView imageView)
	{
		this.fragment = fragment;
		this.imageView = imageView;
	}
	
	@Override
	public void onStart() {
		// A null image view makes both events skip drawing.
		if (imageView != null) {
			imageView.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "head_loading.png"));
		}
	}
	
	@Override
	public void onSuccess(Object image) {
	    if (imageView != null) {
			if (image != null && image instanceof Bitmap) {
				imageView.setImageBitmap((Bitmap) image);
			} else {
				imageView.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity,
						"head_loading.png"));
			}
		}
	}
}
