/*
 * Makes the room list visible and tells its adapter the data changed, so that new rows are drawn.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ShowListRunnable implements Runnable {
    final ListRoomFragment fragment;

    ShowListRunnable(ListRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.roomList.setVisibility(View.VISIBLE);
        fragment.roomAdapter.notifyDataSetChanged();
    }
}
