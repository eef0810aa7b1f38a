/*
 * Runs on the caller's Handler and delivers a cached GameInfo to the callback's onSuccess. The
 * GameInfo is looked up by product id when this runnable executes, not when it is posted.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.GameInfo;

class CachedResultTask implements Runnable {
    final GameInfoTask task;

    CachedResultTask(GameInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onSuccess((GameInfo) GameInfoLoader.gameInfoCache.get(this.task.productId));
    }
}
