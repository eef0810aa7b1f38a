/*
 * Makes touchLayout visible again when the app returns to the foreground. It also restores
 * voiceChatView to the state HideAndSaveRunnable saved.
 */
package com.alnevio.service;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final VisibilityCheckTask task;

    ShowViewsRunnable(VisibilityCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.floatService.touchLayout != null) {
            this.task.floatService.touchLayout
                    .setVisibility(View.VISIBLE);
        }
        if (this.task.floatService.voiceChatView != null) {
            // voiceChatView comes back only if it was showing when HideAndSaveRunnable last saved
            // voiceChatViewShown.
            if (this.task.floatService.voiceChatViewShown) {
                this.task.floatService.voiceChatView
                        .setVisibility(View.VISIBLE);
            } else {
                this.task.floatService.voiceChatView.setVisibility(View.GONE);
            }
        }
    }
}
