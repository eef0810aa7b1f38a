/*
 * Links the game-info load to the icon load: success passes the info to
 * ProductImageAdapter.loadGameImage, and failure passes null so the adapter shows its loading
 * image instead. onStart does nothing.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.util.GameInfoCallback;

class ProductImageCallback implements GameInfoCallback {
    final ProductImageAdapter adapter;
    final ImageView imageView;
    final String gameId;

    ProductImageCallback(ProductImageAdapter adapter, ImageView imageView, String gameId) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.gameId = gameId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(GameInfo info) {
        adapter.loadGameImage(imageView, info, gameId);
    }

    @Override
    public void onFailure() {
        adapter.loadGameImage(imageView, null, gameId);
    }
}
