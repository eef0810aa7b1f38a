package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * Loading callback for LbsHeadAdapter cells. It shows the loading placeholder while a head image
 * loads.
 */
class HeadImageCallback implements ImageCallback {
    final ImageView imageView;
    final LbsHeadAdapter adapter;

    HeadImageCallback(LbsHeadAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
        // The view keeps the callback of its latest load, so a load that a reused cell started
        // earlier can tell that it ends too late.
        imageView.setTag(this);
    }

    @Override
    public void onStart() {
        this.imageView.setImageBitmap(this.adapter.imageManager.loadResBitmap(this.adapter.context, "head_loading.png"));
    }

    @Override
    public void onSuccess(Object data) {
        if (imageView.getTag() != this) {
            return;
        }
        // A null result shows the loading image again, and non-Bitmap results are ignored.
        if (data == null) {
            this.imageView.setImageBitmap(this.adapter.imageManager.loadResBitmap(this.adapter.context, "head_loading.png"));
        } else if (data instanceof Bitmap) {
            this.imageView.setImageBitmap((Bitmap) data);
        }

    }
}
