/*
 * Starts a marker rebuild only while the flipper shows child 1. It stops the fragment's current
 * executor with shutdownNow, which interrupts running tasks. It then replaces the executor with a
 * new fixed pool of AppUtils.threadCount threads and submits one LBSMarkerBuildRunnable.
 */
package com.alnevio.online.fragment;

import java.util.concurrent.Executors;

import com.alnevio.online.util.AppUtils;

class LBSRefreshRunnable implements Runnable {
  final LBSFragment fragment;
  
  LBSRefreshRunnable(LBSFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    if (fragment.flipper.getDisplayedChild() != 1) {
      return;
    }
    if (!fragment.executor.isShutdown() && !fragment.executor.isTerminated()) {
      fragment.executor.shutdownNow();
    }
    fragment.executor = Executors
        .newFixedThreadPool(AppUtils.threadCount);
    LBSMarkerBuildRunnable task = new LBSMarkerBuildRunnable(this);
    fragment.executor.submit(task);
  }
}
