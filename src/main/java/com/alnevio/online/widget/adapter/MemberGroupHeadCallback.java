/*
 * ImageLoader callback for one member-list avatar. It shows the group placeholder as the
 * background when loading starts and swaps in the loaded bitmap on success. It uses the adapter's
 * imageManager and context directly. It relies on the adapter tagging the avatar with its position
 * string, so stale results for recycled views are ignored.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.ImageCallback;

/**
 * Sets a loaded group head as the avatar's background. Before that, the group placeholder is
 * shown.
 */
class MemberGroupHeadCallback implements ImageCallback {
    final MemberListAdapter adapter;
    final int position;
    final ImageView imageView;

    MemberGroupHeadCallback(MemberListAdapter adapter, ImageView imageView,
            int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onStart() {
        imageView.setBackgroundDrawable(adapter.imageManager.getDrawable(
                adapter.context, "group_head_loading.png"));
    }

    @Override
    public void onSuccess(Object imageObj) {
        // The avatar's tag must be set before the load starts, or toString throws.
        String tag = imageView.getTag().toString();
        // The bitmap is applied only when the view is still tagged with this position. Otherwise,
        // or on a non-bitmap result, the placeholder from onStart stays.
        if (null != imageObj && imageObj instanceof Bitmap
                && tag.equals(String.valueOf(position))) {
            // For example, at position 3 the tag must read "3". If the view has been rebound to
            // position 5, this line is skipped.
            imageView.setBackgroundDrawable(BitmapUtils
                    .toDrawable((Bitmap) imageObj));
        }
    }
}
