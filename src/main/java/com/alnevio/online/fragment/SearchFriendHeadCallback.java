/*
 * Shows a head image from SearchFriendFragment in a given ImageView: first a loading bitmap from
 * the fragment's resources, then the loaded bitmap.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

class SearchFriendHeadCallback implements ImageCallback {
    final ImageView view;
    final SearchFriendFragment fragment;

    SearchFriendHeadCallback(SearchFriendFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onStart() {
        // A null view turns both steps into no-ops.
        if (view != null) {
            view.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "head_loading.png"));
        }
    }

    @Override
    public void onSuccess(Object resource) {
        // Results that are not Bitmaps, null included, leave the loading image in place.
        if (view != null && resource instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) resource;
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
            }
        }

    }
}
