/*
 * Finishes a room quit started by LeaveRoomClickListener, reaching ListRoomFragment and the group
 * through that listener.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;

class LeaveRoomCallBack implements CallBack {
    final LeaveRoomClickListener listener;

    LeaveRoomCallBack(LeaveRoomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccessed() {
        // Local state is updated on every success, even while the activity is finishing; only the
        // UI step is skipped then.
        listener.fragment.connectManager.onGroupQuit(listener.info.grpId);
        if (!listener.fragment.activity.isFinishing()) {
            listener.fragment.handler.post(new DismissDialogRunnable(this));
        }
    }

    @Override
    public void onFailed(final String data) {
        // The failure text goes to a task on the fragment's handler, which shows it there.
        if (!listener.fragment.activity.isFinishing()) {
            listener.fragment.handler.post(new ShowFailToastRunnable(this, data));
        }
    }
}
