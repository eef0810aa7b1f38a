package com.alnevio.online.fragment;

import com.alnevio.online.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {
    final LBSMarkerBuildRunnable parentTask;
    final UserOverlayItem task;
    final UserOverlay overlay;

    ImageLoadCallback(LBSMarkerBuildRunnable parentTask, UserOverlayItem task, UserOverlay overlay) {
        this.parentTask = parentTask;
        this.task = task;
        this.overlay = overlay;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        if (parentTask.task.fragment.executor != null && !parentTask.task.fragment.executor.isShutdown()) {
            parentTask.task.fragment.executor.submit(new MarkerImageTask(this, result));
        }
    }
}
