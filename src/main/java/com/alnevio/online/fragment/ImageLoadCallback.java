/*
 * Receives the avatar loaded for one map marker item and wraps it with this callback in a
 * MarkerImageTask, which runs on the fragment's executor.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {
    final LBSMarkerBuildRunnable parentTask;
    final UserOverlayItem item;
    final UserOverlay overlay;

    ImageLoadCallback(LBSMarkerBuildRunnable parentTask, UserOverlayItem item, UserOverlay overlay) {
        this.parentTask = parentTask;
        this.item = item;
        this.overlay = overlay;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        // Nothing is submitted if the executor is null or already shut down, because submitting to
        // a shut-down executor would throw.
        if (parentTask.task.fragment.executor != null && !parentTask.task.fragment.executor.isShutdown()) {
            parentTask.task.fragment.executor.submit(new MarkerImageTask(this, result));
        }
    }
}
