/*
 * Runs on the fragment's executor to build the marker icon for one map item, then hands the item
 * to the UI thread. The icon draws the item's user count over the loaded Bitmap. It uses the
 * bundled head_loading.png drawable when the image is null or of another type, such as a GIF.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alnevio.online.util.BitmapUtils;

class MarkerImageTask implements Runnable {
    final ImageLoadCallback callback;
    final Object image;

    MarkerImageTask(ImageLoadCallback callback, Object image) {
        this.callback = callback;
        this.image = image;
    }

    @Override
    public void run() {
        // count is the number of users grouped in this item; for example, 3 users give an icon
        // labelled with 3.
        int count = callback.item.getUsers().size();
        if (image == null)  //默认图片load...
        {
            callback.item.setMarker(callback.parentTask.task.fragment.createMarkerIcon(callback.parentTask.task.fragment.resourceHelper.getDrawable(callback.parentTask.task.fragment.activity,
                    "head_loading.png"), count));
        } else if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            Drawable background = BitmapUtils.toDrawable(bitmap);
            callback.item.setMarker(callback.parentTask.task.fragment.createMarkerIcon(background, count));
        } else {
            // gif 图片 显示默认图片
            callback.item.setMarker(callback.parentTask.task.fragment.createMarkerIcon(callback.parentTask.task.fragment.resourceHelper.getDrawable(callback.parentTask.task.fragment.activity,
                    "head_loading.png"), count));
        }
        // Adding to the overlay and refreshing the map are UI work, so MarkerUpdateRunnable goes
        // to runOnUiThread only after setMarker.
        callback.parentTask.task.fragment.activity.runOnUiThread((new MarkerUpdateRunnable(this)));
    }
}
