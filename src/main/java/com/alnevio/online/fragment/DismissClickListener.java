/*
 * Dialog click listener bound to a ListRoomFragment; its onClick runs no code of its own.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ListRoomFragment fragment;

    DismissClickListener(ListRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
