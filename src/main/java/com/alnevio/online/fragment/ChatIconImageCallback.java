/*
 * Callback for an asynchronous image load that shows the resulting bitmap in the ImageView of the
 * chat list carrying the given tag.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class ChatIconImageCallback implements ImageCallback {

    final ChatListFragment fragment;

    final String tag;

    ChatIconImageCallback(ChatListFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            // The view is looked up by tag only when the image arrives, so if no view carries that
            // tag any more, the bitmap is dropped.
            ImageView imageView = (ImageView) this.fragment.listView.findViewWithTag(tag);
            // Results that are not a Bitmap are ignored.
            if (imageView != null && (object instanceof Bitmap)) {
                imageView.setImageBitmap((Bitmap) object);
            }
        }
    }

}
