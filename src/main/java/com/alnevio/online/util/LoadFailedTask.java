/*
 * Runs on the caller's Handler to report a failed fetch through the callback's onFailure.
 */
package com.alnevio.online.util;

class LoadFailedTask implements Runnable {
    final GameInfoTask task;

    LoadFailedTask(GameInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure();
    }
}
