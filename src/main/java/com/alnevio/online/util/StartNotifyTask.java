/*
 * Runs on the caller's Handler to tell the callback that a network fetch is starting.
 */
package com.alnevio.online.util;

class StartNotifyTask implements Runnable {
    final GameInfoTask task;

    StartNotifyTask(GameInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.callback.onStart();
    }
}
