/*
 * Posted by loadImage before a DownloadTask is submitted; it calls onStart on the main thread.
 */
package com.alnevio.online.util;

class StartDownloadTask implements Runnable {

    final ImageCallback callback;
    final ImageLoader loader;

    StartDownloadTask(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;

    }

    @Override
    public void run() {
        callback.onStart();

    }

}
