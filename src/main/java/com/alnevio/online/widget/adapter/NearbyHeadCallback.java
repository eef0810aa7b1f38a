/*
 * Image-load callback for NearbyUserAdapter avatars. onStart shows head_loading.png, and onSuccess
 * sets the bitmap only if it is non-null and the view's tag, as text, still equals the URL the
 * load began with, so a reused row keeps its newer image.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class NearbyHeadCallback implements ImageCallback {
    final NearbyUserAdapter adapter;
    final ImageView imageView;
    final String url;

    NearbyHeadCallback(NearbyUserAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onStart() {
        this.imageView.setImageBitmap(this.adapter.imageManager.loadResBitmap(this.adapter.context, "head_loading.png"));
    }

    @Override
    public void onSuccess(Object data) {
        // Concatenating with an empty string turns a null tag into "null" instead of throwing.
        if (data != null && this.url.equals(this.imageView.getTag() + "") && data instanceof Bitmap) {
            this.imageView.setImageBitmap((Bitmap) data);
        }

    }
}
