/*
 * Posted by loadLocal for an empty path; on the main thread it calls onStart, then
 * onSuccess(null), matching a normal load's callback order.
 */
package com.alnevio.online.util;

class EmptyPathTask implements Runnable {

    final ImageCallback callback;
    final ImageLoader loader;

    EmptyPathTask(ImageLoader loader, ImageCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        callback.onSuccess(null);

    }

}
