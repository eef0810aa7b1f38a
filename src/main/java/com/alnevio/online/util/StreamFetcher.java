/*
 * Opens an HTTP stream for HttpUtil.fetchStream on its executor. It returns the response body
 * stream for a 200 answer and null for any other status or failure. A timeout of 0 or less leaves
 * the read timeout unset.
 */
package com.alnevio.online.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

final class StreamFetcher implements Callable {
    final String url;
    final int timeout;

    StreamFetcher(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public InputStream openStream() {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (timeout > 0) {
                conn.setReadTimeout(timeout);
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
            }
        } catch (Exception e) {
            HttpUtil.closeQuietly(in);
            LogUtils.logException(e);
        }
        return in;
    }

    @Override
    public Object call() {
        return openStream();
    }
}
