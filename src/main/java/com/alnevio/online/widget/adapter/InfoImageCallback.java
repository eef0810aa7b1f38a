/*
 * Image-load callback for InfoListAdapter avatars. onStart shows head_loading.png, and onSuccess
 * sets the bitmap only when it is non-null and the view's tag still equals the URL this load was
 * started for, so a recycled row keeps its newer image.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class InfoImageCallback implements ImageCallback {
    final InfoListAdapter adapter;
    final ImageView imageView;
    final String url;

    InfoImageCallback(InfoListAdapter adapter, ImageView imageView, String url) {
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
        if (data != null && data instanceof Bitmap && this.imageView.getTag().toString().equals(this.url)) {
            this.imageView.setImageBitmap((Bitmap) data);
        }

    }
}
