/*
 * Called by OverscrollLayout when a pull past the threshold is released.
 */
package com.alnevio.online.widget;

public interface ReleaseListener {
    void onRelease();
}
