/*
 * Detaches one UserOverlay from the fragment's map overlays. The step is skipped when the map view
 * or its overlay list is null, and removing an overlay that is not in the list leaves the list
 * unchanged.
 */
package com.alnevio.online.fragment;

import com.baidu.mapapi.map.Overlay;

import java.util.List;

class RemoveOverlayRunnable implements Runnable {
    final LBSMarkerBuildRunnable parentTask;
    final UserOverlay overlay;

    RemoveOverlayRunnable(LBSMarkerBuildRunnable parentTask, UserOverlay overlay) {
        this.parentTask = parentTask;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        if (parentTask.task.fragment.mapView != null) {
            List<Overlay> overlayList = parentTask.task.fragment.mapView.getOverlays();
            if (overlayList != null) {
                overlayList.remove(overlay);
            }
        }
    }
}
