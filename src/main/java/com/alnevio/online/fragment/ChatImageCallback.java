/*
 * Updates one chat row's image as an asynchronous image load moves along. It shows a placeholder
 * while loading, the Bitmap or GIF on success, and a failure image otherwise, keeping the
 * adapter's record of failed URLs in step.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.util.ImageCallback;

class ChatImageCallback implements ImageCallback {

	final ChatFragment fragment;

	final String tag;

	final String placeholderImage;

	final String imageUrl;

	/**
	 * When true, a failed load leaves the current image in place and does not record the URL as
	 * failed.
	 */
	final boolean isSilent;

	ChatImageCallback(ChatFragment fragment, String tag, String placeholderImage, String imageUrl, boolean isSilent) {
		this.fragment = fragment;
		this.tag = tag;
		this.placeholderImage = placeholderImage;
		this.imageUrl = imageUrl;
		this.isSilent = isSilent;
	}

	@Override
	public void onStart() {
		// The view is looked up by tag at each call rather than held, so a row that no longer
		// carries this tag is skipped.
		ImageView ivTag = (ImageView) (fragment.messageList.findViewWithTag(tag));
		if (null != ivTag) {
			// While loading, the placeholderImage is shown in the row.
			ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, placeholderImage));
		}
	}

	@Override
	public void onSuccess(Object result) {
		ImageView ivTag = (ImageView) (fragment.messageList.findViewWithTag(tag));
		if (null != ivTag) {
			if (null != result) {
				if (result instanceof Bitmap) {
					// A successful load clears any earlier failure record for this URL, for Bitmap
					// and GIF results alike.
					fragment.messageAdapter.removeFailedUrl(imageUrl);
					ivTag.setImageBitmap((Bitmap) result);
				} else if (result instanceof GifDrawable) {
					fragment.messageAdapter.removeFailedUrl(imageUrl);
					ivTag.setImageDrawable((GifDrawable) result);
				} else {
					if (!isSilent) {
						fragment.messageAdapter.addFailedUrl(imageUrl);
						ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "load_failed_two.png"));
					}
				}
			} else {
				if (!isSilent) {
					fragment.messageAdapter.addFailedUrl(imageUrl);
					ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "load_failed_two.png"));
				}
			}
		}
	}

}
