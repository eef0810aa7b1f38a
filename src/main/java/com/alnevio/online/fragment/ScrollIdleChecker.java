/*
 * Background check started by ObservableScrollView that samples the fragment's scroll timestamp
 * after 50 ms and compares it again 100 ms later.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.AppUtils;

class ScrollIdleChecker implements Runnable {

    final ObservableScrollView scrollView;

    ScrollIdleChecker(ObservableScrollView observableScrollView) {
        this.scrollView = observableScrollView;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is only logged, and the check carries on.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Snapshot of the last scroll time, taken after the first delay.
        long scrollTime = this.scrollView.fragment.timestamp;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Still scrolling after the wait: hide the soft keyboard
        if (scrollTime != this.scrollView.fragment.timestamp) {
            AppUtils.hideSoftInput(this.scrollView.fragment.activity);
        }
        // Releases the flag so the next scroll can start a new check; if this is skipped, no
        // further checks run.
        this.scrollView.fragment.idleCheckFree = true;
    }

}
