/*
 * Posted by loadLocal when the path is not an existing file; on the main thread it calls onStart,
 * then onSuccess with null.
 */
package com.alnevio.online.util;

class InvalidPathTask implements Runnable {

    final ImageCallback callback;
    final ImageLoader loader;

    InvalidPathTask(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        callback.onSuccess(null);
    }

}
