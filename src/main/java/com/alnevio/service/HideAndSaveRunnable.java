/*
 * Hides touchLayout and voiceChatView on the handler and resets the recording. Before hiding, it
 * saves whether voiceChatView was shown into voiceChatViewShown, so ShowViewsRunnable can restore
 * that state later.
 */
package com.alnevio.service;

import android.view.View;

class HideAndSaveRunnable implements Runnable {
    final VisibilityCheckTask task;

    HideAndSaveRunnable(VisibilityCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.floatService.touchLayout != null) {
            this.task.floatService.touchLayout.setVisibility(View.GONE);
        }
        if (this.task.floatService.voiceChatView != null) {
            // Read before setting GONE, or the saved state would always be false.
            this.task.floatService.voiceChatViewShown = this.task.floatService.voiceChatView
                    .isShown();
            this.task.floatService.voiceChatView.setVisibility(View.GONE);
        }
        this.task.floatService.resetRecording();
    }
}
