package com.alnevio.online.fragment;

import android.view.View;

class BaseViewVisibilityRunnable implements Runnable {
  final boolean show;
  final BaseViewFragment fragment;
  
  BaseViewVisibilityRunnable(BaseViewFragment fragment, boolean show) {
    this.fragment = fragment;
    this.show = show;
  }
  
  @Override
  public void run() {
    // With show set the loading view becomes VISIBLE and, with the title bar enabled, the
    // title bar GONE; without it the two swap back.
    fragment.loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    if (fragment.titleBarEnabled) {
      if (fragment.titleBar != null) {
        fragment.titleBar.setVisibility(show ? View.GONE : View.VISIBLE);
      }
    }
  }
}
