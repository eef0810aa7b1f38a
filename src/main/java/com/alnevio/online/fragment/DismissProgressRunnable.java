/*
 * Cancels RequestMoreFriendFragment's progress dialog when run, checking isShowing first so a
 * dialog that is already closed is left alone.
 */
package com.alnevio.online.fragment;

class DismissProgressRunnable implements Runnable {
    final RequestMoreFriendFragment fragment;

    DismissProgressRunnable(RequestMoreFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
    }
}
