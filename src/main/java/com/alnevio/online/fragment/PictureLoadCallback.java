/*
 * Shows the result of a picture load in PictureFragment. It hides the loading layout and sets a
 * Bitmap (converted to a Drawable) or a GifDrawable as the image. When the result is null or of
 * another type, image_failed.png is shown only if no original was supplied; otherwise no setImage
 * call is made and the view keeps what it already shows.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alnevio.libs.gif.GifDrawable;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.ImageCallback;

class PictureLoadCallback implements ImageCallback {
    final Object original;
    final PictureFragment fragment;

    PictureLoadCallback(PictureFragment fragment, Object original) {
        this.fragment = fragment;
        this.original = original;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object resource) {
        fragment.loadingLayout.setVisibility(View.GONE);
        // The view stops being clickable but stays enabled for its own handling.
        fragment.pictureView.setClickable(false);
        fragment.pictureView.setEnabled(true);
        if (resource == null) {
            if (original == null) //默认图片加载...
            {
                fragment.pictureView.setImage(fragment.resourceHelper.getDrawable(fragment.activity, "image_failed.png"), true);
            }
        } else if (resource instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resource;
            Drawable drawable = BitmapUtils.createDrawable(fragment.activity, bitmap);
            fragment.pictureView.setImage(drawable, true);
        } else if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;
            fragment.pictureView.setImage(gifDrawable, true);
        } else if (original == null) {
            fragment.pictureView.setImage(fragment.resourceHelper.getDrawable(fragment.activity, "image_failed.png"), true);
        }
    }
}
