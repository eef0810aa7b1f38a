/*
 * LruCache for ImageLoader's first tier. When a value is removed and is still usable, it moves
 * into the loader's softCache as a soft reference under the same key.
 */
package com.alnevio.online.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.alnevio.libs.gif.GifDrawable;

import java.lang.ref.SoftReference;

class SoftCache extends LruCache<String, Object> {

    final ImageLoader imageLoader;

    SoftCache(ImageLoader loader, int maxSize) {

        super(maxSize);

        this.imageLoader = loader;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Object oldValue,
                                Object newValue) {

        super.entryRemoved(evicted, key, oldValue, newValue);

        // entryRemoved also fires when put replaces a key's value, so the old value can sit in
        // softCache while memoryCache holds the new one. getCachedImage reads memoryCache first,
        // so the new value wins. Recycled bitmaps, stopped GIFs and values of other types are
        // dropped.
        if (null != oldValue) {
            if (oldValue instanceof Bitmap) {
                if (!((Bitmap) oldValue).isRecycled()) {
                    imageLoader.softCache.put(key, new SoftReference<>(
                            oldValue));
                }
            } else if (oldValue instanceof GifDrawable) {
                if (((GifDrawable) oldValue).isRunning()) {
                    imageLoader.softCache.put(key, new SoftReference<>(
                            oldValue));
                }
            }

        }
    }

}
