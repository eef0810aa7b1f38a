/*
 * Opens WebViewFragment with the given URL under the "url" key, then finishes the current
 * activity. GameInfoLoadThread posts it after a successful load.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;

class OpenWebViewRunnable implements Runnable {
  final GameInfoLoadThread thread;
  final String url;
  
  OpenWebViewRunnable(GameInfoLoadThread thread, String url) {
    this.thread = thread;
    this.url = url;
  }
  
  @Override
  public void run() {
    Bundle args = new Bundle();
    args.putString("url", url);
    thread.fragment.startBaseFragment(WebViewFragment.class, args);
    thread.fragment.activity.finish();
  }
}
