/*
 * Posted by loadLocal before a LocalLoadTask is submitted; it calls onStart on the main thread.
 */
package com.alnevio.online.util;

class StartLoadTask implements Runnable {

    final ImageCallback callback;
    final ImageLoader loader;

    StartLoadTask(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();

    }
}
