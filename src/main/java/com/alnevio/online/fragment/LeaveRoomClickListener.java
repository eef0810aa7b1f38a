/*
 * Confirms leaving a room from ListRoomFragment's dialog by showing the progress dialog and asking
 * ConnectManager to quit the group; LeaveRoomCallBack handles the result.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import android.content.DialogInterface;

class LeaveRoomClickListener implements DialogInterface.OnClickListener {
    final GroupInfo info;
    final ListRoomFragment fragment;

    LeaveRoomClickListener(ListRoomFragment fragment, GroupInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shown before the request so it covers the wait.
        fragment.progressDialog.show();
        fragment.connectManager.quitGroup(info.grpId, new LeaveRoomCallBack(this));
    }
}
