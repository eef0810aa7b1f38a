/*
 * Image-load callback for a group row's head image. onStart shows the group loading picture as the
 * view's background. onSuccess replaces it only when the data is a Bitmap and the view's tag still
 * equals the URL this callback was made with, so a row reused for another group does not show the
 * older group's image.
 */
package com.alnevio.online.widget.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.ImageCallback;

class GroupHeadCallback implements ImageCallback {
    final GroupListAdapter adapter;
    final ImageView imageView;
    final String url;

    GroupHeadCallback(GroupListAdapter adapter, ImageView imageView, String url) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onStart() {
        // The loading picture is a background, and it stays until a matching bitmap is set over it
        // in onSuccess.
        this.imageView.setBackgroundDrawable(this.adapter.imageManager.getDrawable(this.adapter.context, "group_head_loading.png"));
    }

    @Override
    public void onSuccess(Object data) {
        String iconPath = this.imageView.getTag().toString();
        // An empty tag means the group has no head URL, so the loading picture stays. A tag that
        // differs from url means the view now belongs to another row.
        if (data != null && data instanceof Bitmap && !iconPath.equals("") && iconPath.equals(this.url)) {
            this.imageView.setBackgroundDrawable(BitmapUtils.toDrawable((Bitmap)data));
        }

    }
}
