package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * Shows a message image as the view's bitmap, with the system message placeholder during load.
 */
class MessageImageCallback implements ImageCallback {
    final ImageView imageView;
    final MessageListAdapter adapter;

    MessageImageCallback(MessageListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
        // The view keeps the callback of its latest load, so a load that a reused row started
        // earlier can tell that it ends too late.
        imageView.setTag(this);
    }

    @Override
    public void onStart() {
        imageView.setImageBitmap(adapter.imageManager.loadResBitmap(
                adapter.context, "sysmessage.png"));
    }

    @Override
    public void onSuccess(Object obj) {
        if (imageView.getTag() != this) {
            return;
        }
        // A null or non-bitmap result leaves the placeholder in place.
        if (null != obj && obj instanceof Bitmap) {
            imageView.setImageBitmap((Bitmap) obj);
        }
    }
}
