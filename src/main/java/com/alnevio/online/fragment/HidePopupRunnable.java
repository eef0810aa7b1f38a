/*
 * Posted by UserOverlay when the map is tapped off a marker. It hides the fragment's popup overlay
 * and removes the popup view from the map, each only when it exists.
 */
package com.alnevio.online.fragment;

class HidePopupRunnable implements Runnable {
    final UserOverlay overlay;

    HidePopupRunnable(UserOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        try {
            if (overlay.fragment.popupOverlay != null) {
                overlay.fragment.popupOverlay.hidePop();
            }
            if (overlay.popupView != null) {
                overlay.mMapView.removeView(overlay.popupView);
            }
        } catch (Exception e) {

        }
    }
}
