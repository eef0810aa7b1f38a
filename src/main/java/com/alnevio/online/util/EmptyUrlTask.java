/*
 * Posted by loadImage for an empty URL; on the main thread it calls onStart and then onSuccess
 * with a null result.
 */
package com.alnevio.online.util;

class EmptyUrlTask implements Runnable {

    final ImageCallback callback;
    final ImageLoader loader;

    EmptyUrlTask(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;

    }

    @Override
    public void run() {
        callback.onStart();
        callback.onSuccess(null);
    }

}
