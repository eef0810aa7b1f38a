/*
 * Failure step for the leave-room flow: cancels the fragment's progress dialog if it is showing,
 * then shows the failure text as a toast.
 */
package com.alnevio.online.fragment;

class ShowFailToastRunnable implements Runnable {
    final LeaveRoomCallBack callback;
    final String data;

    ShowFailToastRunnable(LeaveRoomCallBack callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback.listener.fragment.progressDialog.isShowing()) {
            callback.listener.fragment.progressDialog.cancel();

        }
        callback.listener.fragment.showToast(data);
    }
}
