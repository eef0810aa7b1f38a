package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.util.ImageCallback;

/**
 * Image callback for one chat row. The view is looked up by tag on every call and skipped when not
 * found, so a row no longer shown is left alone.
 */
class ChatImageCallback implements ImageCallback {

	final ChatFragment fragment;

	final String tag;

	final String path;

	final String messageId;

	final boolean isSilent;

	ChatImageCallback(ChatFragment fragment, String tag, String path, String messageId, boolean isSilent) {
		this.fragment = fragment;
		this.tag = tag;
		this.path = path;
		this.messageId = messageId;
		this.isSilent = isSilent;
	}

	@Override
	public void onStart() {
		ImageView ivTag = (ImageView) (fragment.messageList.findViewWithTag(tag));
		if (null != ivTag) {
			// While loading, the image at path is shown in the row.
			ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, path));
		}
	}

	@Override
	public void onSuccess(Object result) {
		ImageView ivTag = (ImageView) (fragment.messageList.findViewWithTag(tag));
		if (null != ivTag) {
			if (null != result) {
				if (result instanceof Bitmap) {
					// A Bitmap or a GifDrawable marks the message loaded.
					fragment.messageAdapter.removeFailedUrl(messageId);
					ivTag.setImageBitmap((Bitmap) result);
				} else if (result instanceof GifDrawable) {
					fragment.messageAdapter.removeFailedUrl(messageId);
					ivTag.setImageDrawable((GifDrawable) result);
				} else {
					// A silent load leaves failures unmarked and keeps the current image.
					// Otherwise the message is marked failed and the failure image is shown, for
					// null results too.
					if (!isSilent) {
						fragment.messageAdapter.addFailedUrl(messageId);
						ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "load_failed_two.png"));
					}
				}
			} else {
				if (!isSilent) {
					fragment.messageAdapter.addFailedUrl(messageId);
					ivTag.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "load_failed_two.png"));
				}
			}
		}
	}

}
