/*
 * Closes the init fragment's progress dialog if it is still showing, then passes the user
 * manager's current user info to onUserInfoLoaded, unless the activity is finishing.
 */
package com.alnevio.online.fragment;

class DismissAndApplyRunnable implements Runnable {
  final InitFragment fragment;
  
  DismissAndApplyRunnable(InitFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    if (fragment.activity.isFinishing()) {
      return;
    }
    if (fragment.progressDialog.isShowing()) {
      fragment.progressDialog.dismiss();
    }
    fragment.onUserInfoLoaded(fragment.userManager.getUserInfo());
  }
}
