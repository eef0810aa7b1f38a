/*
 * Click handler on a message picture that records an analytics event and opens PictureFragment
 * with the full image and thumbnail paths. The paths are fixed when the listener is built, so a
 * rebound row needs a new listener.
 */
package com.alnevio.online.widget.adapter;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.fragment.PictureFragment;
import com.alnevio.online.util.AnalyticsUtils;

class MessagePictureClickListener implements View.OnClickListener {
    final String imagePath;
    final String smallPath;
    final MessageAdapter adapter;
    /**
     * Argument order is (imagePath, smallPath). PictureFragment receives the full image under
     * "image_path" and the thumbnail under "small".
     */
    MessagePictureClickListener(MessageAdapter adapter,String imagePath, String smallPath) {
        this.adapter = adapter;
        this.imagePath = imagePath;
        this.smallPath = smallPath;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded on every click, before the fragment starts.
        AnalyticsUtils.recordEvent(adapter.context, "click_Avatar_News");
        Bundle b = new Bundle();
        b.putString("image_path", imagePath);
        b.putString("small", smallPath);
        BaseFragment.startBaseFragment(adapter.context, PictureFragment.class, b);
    }
}
