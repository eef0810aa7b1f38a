/*
 * Receives one user avatar load for a MemberListAdapter row. It shows a loading drawable when the
 * load starts and sets the bitmap as the background when the load ends.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.ImageCallback;

class UserHeadCallback implements ImageCallback {
    final MemberListAdapter adapter;
    final int position;
    final ImageView imageView;

    UserHeadCallback(MemberListAdapter adapter, ImageView imageView,
            int position) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.position = position;
    }

    @Override
    public void onStart() {
        imageView.setBackgroundDrawable(adapter.imageManager.getDrawable(
                adapter.context, "head_loading.png"));
    }

    @Override
    public void onSuccess(Object imageObj) {
        // The view tag must be set before the load, as getView does. A view now tagged 9 that
        // receives a load for position 3 compares "9" with "3" and keeps what it shows.
        String tag = imageView.getTag().toString();
        if (null != imageObj && imageObj instanceof Bitmap
                && tag.equals(String.valueOf(position))) {
            imageView.setBackgroundDrawable(BitmapUtils
                    .toDrawable((Bitmap) imageObj));
        }
    }
}
