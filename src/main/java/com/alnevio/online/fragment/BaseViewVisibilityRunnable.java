package com.alnevio.online.fragment;

class BaseViewVisibilityRunnable implements Runnable {
  final boolean show;
  final BaseViewFragment fragment;
  
  BaseViewVisibilityRunnable(BaseViewFragment fragment, boolean show) {
    this.fragment = fragment;
    this.show = show;
  }
  
  @Override
  public void run() {
    // With show set the loading view becomes VISIBLE (0) and, with the title bar enabled, the
    // title bar GONE (8); without it the two swap back.
    fragment.loadingView.setVisibility(show ? 0 : 8);
    if (fragment.titleBarEnabled) {
      if (fragment.titleBar != null) {
        fragment.titleBar.setVisibility(show ? 8 : 0);
      }
    }
  }
}
