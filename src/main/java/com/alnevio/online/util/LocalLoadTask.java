/*
 * Executor-side job for a local file. It re-checks the cache, decodes the file as a GifDrawable or
 * a bitmap, caches any result under ImageLoader's key scheme, and delivers the result, null
 * included, to the main thread.
 */
package com.alnevio.online.util;

import com.alnevio.libs.gif.GifDrawable;

class LocalLoadTask implements Runnable {

    final String path;
    final boolean gif;
    final ImageCallback callback;
    final ImageLoader loader;

    LocalLoadTask(ImageLoader loader, String path, boolean gif,
                  ImageCallback callback) {
        this.loader = loader;
        this.path = path;
        this.gif = gif;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (loader.isCached(path, gif)) {
            Object obj = loader.getCachedImage(path, gif);
            if (null != obj) {
                loader.deliver(callback, obj);
                return;
            }
        }

        Object obj = null;

        if (gif) {
            try {
                obj = new GifDrawable(path);
            } catch (Exception e) {
                // If the file is not a readable GIF, a non-GIF cache entry under the same path is
                // tried, then a plain bitmap decode, so a GIF request may deliver a Bitmap.
                obj = loader.getCached(path);
                if (obj == null) {
                    obj = BitmapDecoder.decodeFile(path);
                }
            }
        } else {
            obj = BitmapDecoder.decodeFile(path);
        }

        if (null != obj) {
            String k = path;
            if (gif) {
                k = "gif " + path;
            }
            loader.memoryCache.put(k, obj);
        }

        loader.deliver(callback, obj);
    }
}
