/*
 * Main-thread task posted by ImageLoader.deliver that hands the load result, which may be null, to
 * the callback's onSuccess.
 */
package com.alnevio.online.util;

class ResultDeliverTask implements Runnable {

    final ImageCallback callback;
    final Object result;
    final ImageLoader loader;

    ResultDeliverTask(ImageLoader loader, ImageCallback callback, Object result) {
        this.loader = loader;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onSuccess(this.result);

    }
}
