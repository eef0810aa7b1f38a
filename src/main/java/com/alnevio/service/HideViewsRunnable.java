package com.alnevio.service;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final VisibilityCheckTask task;

    HideViewsRunnable(VisibilityCheckTask task) {
        this.task = task;
    }

    /**
     * Unlike HideAndSaveRunnable, this leaves voiceChatViewShown and the recording untouched, so
     * the next show uses the last saved state.
     */
    @Override
    public void run() {
        if (this.task.floatService.touchLayout != null) {
            this.task.floatService.touchLayout
                    .setVisibility(View.GONE);
        }
        if (this.task.floatService.voiceChatView != null) {
            this.task.floatService.voiceChatView.setVisibility(View.GONE);
        }
    }
}
