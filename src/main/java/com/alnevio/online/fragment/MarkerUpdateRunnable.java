/*
 * UI-thread step after MarkerImageTask: adds the finished item to its UserOverlay and refreshes
 * the map so the marker appears.
 */
package com.alnevio.online.fragment;

class MarkerUpdateRunnable implements Runnable {
    final MarkerImageTask task;

    MarkerUpdateRunnable(MarkerImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.overlay.addItem(task.callback.item);
        task.callback.parentTask.task.fragment.mapView.refresh();
    }
}
