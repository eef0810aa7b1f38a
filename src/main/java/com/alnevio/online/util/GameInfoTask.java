/*
 * Does the background work for one game-info request. It fails on an empty id, serves the cache,
 * or fetches from ServiceApi. Each outcome is reported by posting a small Runnable to the caller's
 * Handler, so the callback methods run on that Handler's thread.
 */
package com.alnevio.online.util;

import android.os.Handler;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.Result;

final class GameInfoTask implements Runnable {
    final String productId;
    final Handler handler;
    final GameInfoCallback callback;

    GameInfoTask(String productId, Handler handler, GameInfoCallback callback) {
        this.productId = productId;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (StringUtils.isEmpty(this.productId)) {
            // An empty product id fails at once, without touching the cache or the network.
            this.handler.post(new ErrorNotifyTask(this));
        } else if (GameInfoLoader.gameInfoCache.containsKey(this.productId)) {
            this.handler.post(new CachedResultTask(this));
        } else {
            // onStart is posted before the blocking fetch, so the Handler runs it ahead of the
            // later success or failure post.
            this.handler.post(new StartNotifyTask(this));
            Result response = ServiceApi.getProductDetail(this.productId);
            // getProductDetail reports every failure with code 0, including network and parse
            // errors.
            if (response.getCode() == 0) {
                this.handler.post(new LoadFailedTask(this));
                return;
            }
            GameInfo info = (GameInfo) response.getData();
            // Only successful results are cached, so a failed id is fetched again on the next
            // request.
            GameInfoLoader.gameInfoCache.put(this.productId, info);
            this.handler.post(new LoadSuccessTask(this, info));
        }
    }
}
