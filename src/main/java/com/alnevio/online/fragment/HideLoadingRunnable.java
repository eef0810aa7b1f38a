/*
 * Swaps loading for content: hides loadingView and, only if the fragment has a title bar, shows
 * that bar again.
 */
package com.alnevio.online.fragment;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final BaseViewFragment fragment;

    HideLoadingRunnable(BaseViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.setVisibility(View.GONE);
        if (fragment.titleBar != null) {
            fragment.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
