/*
 * Click handler on a nearby user's head that opens PictureFragment with the adapter's context.
 * Unlike the message picture handler, it passes no thumbnail and records no event.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.PictureFragment;

class NearbyHeadClickListener implements View.OnClickListener {
    final String imagePath;
    final NearbyUserAdapter adapter;

    NearbyHeadClickListener(NearbyUserAdapter adapter, String imagePath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View view) {
        // Opens PictureFragment with the head URL under "image_path". The URL is fixed when the
        // row is bound.
        Bundle bundle = new Bundle();
        bundle.putString("image_path", this.imagePath);
        BaseFragment.startBaseFragment(this.adapter.context, PictureFragment.class, bundle);
    }
}
