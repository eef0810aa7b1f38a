/*
 * Reports a download outcome to the shop page by calling myshopDownload.downdedCallback in the web
 * view, passing client type, download id and status as JavaScript arguments.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.constant.ClientType;

class ShopDownloadCallbackRunnable implements Runnable {
    final long downloadId;
    final int status;
    final ShopFragment fragment;


    ShopDownloadCallbackRunnable(ShopFragment fragment, long downloadId, int status) {
        this.fragment = fragment;
        this.downloadId = downloadId;
        this.status = status;
    }

    @Override
    public void run() {
        fragment.webView.loadUrl("javascript:myshopDownload.downdedCallback(" + ClientType.ANDROID.getValue() + "," + downloadId + "," + status + ")");
    }
}
