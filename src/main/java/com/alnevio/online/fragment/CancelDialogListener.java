/*
 * Dialog click listener for ChatListFragment whose click handler is empty, so picking this button
 * runs none of its own code.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ChatListFragment fragment;

    CancelDialogListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
