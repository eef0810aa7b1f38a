package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.ImageCallback;

/**
 * Shows a game's image once it has loaded, with the loading placeholder shown while it loads.
 */
class GameInfoImageCallback implements ImageCallback {
    final ProductImageAdapter adapter;
    final ImageView imageView;
    final String gameId;

    GameInfoImageCallback(ProductImageAdapter adapter, ImageView imageView,
            String gameId) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.gameId = gameId;
    }

    @Override
    public void onStart() {
        imageView.setImageBitmap(adapter.imageManager.loadResBitmap(
                adapter.context, "image_loading.png"));
    }

    @Override
    public void onSuccess(Object imageObj) {
        // A missing tag becomes an empty string rather than null before the comparison.
        String tag = null == imageView.getTag() ? "" : String.valueOf(imageView
                .getTag());
        // Only show the bitmap if the view still belongs to this game
        if (null != imageObj && imageObj instanceof Bitmap
                && gameId.equals(tag)) {
            imageView.setImageBitmap((Bitmap) imageObj);
        } else if (gameId.equals(tag)) {
            // A null or non-bitmap result falls back to the placeholder. A view now tagged for
            // another game is left to that game's load.
            imageView.setImageBitmap(adapter.imageManager.loadResBitmap(
                    adapter.context, "image_loading.png"));
        }
    }
}
