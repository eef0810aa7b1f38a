/*
 * Runs on the caller's Handler to report an empty product id through the callback's onFailure.
 */
package com.alnevio.online.util;

class ErrorNotifyTask implements Runnable {
    final GameInfoTask task;

    ErrorNotifyTask(GameInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onFailure();
    }
}
