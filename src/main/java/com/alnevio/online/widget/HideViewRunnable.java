/*
 * Sets the given layout's expressionView to GONE, which also removes its layout space, each time
 * this runnable executes.
 */
package com.alnevio.online.widget;

import android.view.View;

/** Runnable that hides the expression view */
class HideViewRunnable implements Runnable {
    final ChatBottomLayout chatBottomLayout;

    HideViewRunnable(ChatBottomLayout layout) {
        this.chatBottomLayout = layout;
    }

    @Override
    public void run() {
        chatBottomLayout.expressionView.setVisibility(View.GONE);
    }
}
