/*
 * Success step for RequestMoreFriendCallBack. It cancels the progress dialog if it is showing,
 * finishes the fragment's activity, then asks BaseActivity to finish GroupDetailsFragments
 * instances.
 */
package com.alnevio.online.fragment;

import com.alnevio.activity.BaseActivity;

class FinishAfterRequestRunnable implements Runnable {
    final RequestMoreFriendCallBack callback;

    FinishAfterRequestRunnable(RequestMoreFriendCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        if (callback.fragment.progressDialog.isShowing()) {
            callback.fragment.progressDialog.cancel();
        }
        callback.fragment.activity.finish();
        BaseActivity.finishInstancesOfClass(GroupDetailsFragments.class);
    }
}
