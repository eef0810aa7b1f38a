/*
 * Clears the owning ChatBottomLayout's userInfoShown flag each time the dialog it is attached to
 * is dismissed.
 */
package com.alnevio.online.widget;

import android.content.DialogInterface;

/** Resets user info panel flag on dismiss */
class DismissResetListener implements DialogInterface.OnDismissListener {
    final ChatBottomLayout chatBottomLayout;

    DismissResetListener(ChatBottomLayout layout) {
        this.chatBottomLayout = layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        chatBottomLayout.userInfoShown = false;
    }
}
