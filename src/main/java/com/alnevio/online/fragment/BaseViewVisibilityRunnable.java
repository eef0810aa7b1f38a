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
    // The loading view always becomes VISIBLE (0). With show set and the title bar enabled, the
    // title bar becomes GONE (8).
    fragment.loadingView.setVisibility(0);
    if (show && fragment.titleBarEnabled) {
      if (fragment.titleBar != null) {
        fragment.titleBar.setVisibility(8);
      }
    }
  }
}
