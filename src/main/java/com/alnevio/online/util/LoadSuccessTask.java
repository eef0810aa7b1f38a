/*
 * Runs on the caller's Handler and passes a freshly fetched GameInfo, captured at construction, to
 * the callback's onSuccess.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.GameInfo;

class LoadSuccessTask implements Runnable {
    final GameInfo info;
    final GameInfoTask task;

    LoadSuccessTask(GameInfoTask task, GameInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        this.task.callback.onSuccess(this.info);
    }
}
