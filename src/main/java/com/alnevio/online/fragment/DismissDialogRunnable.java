/*
 * Cancels the progress dialog of the fragment reached through LeaveRoomCallBack's listener, but
 * only while that dialog is showing.
 */
package com.alnevio.online.fragment;

class DismissDialogRunnable implements Runnable {
    final LeaveRoomCallBack callback;

    DismissDialogRunnable(LeaveRoomCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.listener.fragment.progressDialog.isShowing()) {
            callback.listener.fragment.progressDialog.cancel();

        }
    }
}
