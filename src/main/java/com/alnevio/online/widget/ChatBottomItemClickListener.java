/*
 * Routes taps on the chat bottom panel's item grid to one of two actions on the owning
 * ChatBottomLayout. It reads that layout's package-visible fields directly instead of going
 * through getters.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alnevio.online.fragment.GraffitiFragment;

/** Listener invoked when user picks bottom action item */
class ChatBottomItemClickListener implements OnItemClickListener {
    final ChatBottomLayout chatBottomLayout;

    ChatBottomItemClickListener(ChatBottomLayout layout) {
        this.chatBottomLayout = layout;
    }

    @Override
    public void onItemClick(AdapterView parent, View clickedView, int position, long id) {
        // Only positions 0 and 1 are handled, and any other position does nothing. Both cases
        // switch the layout to MODE_INPUT before they act.
        switch (position) {
            case 0:
                chatBottomLayout.setInputMode(ChatBottomLayout.MODE_INPUT);
                // Built once only; the next line needs createActionPopup to leave actionPopup
                // non-null.
                if (chatBottomLayout.actionPopup == null) {
                    chatBottomLayout.createActionPopup();
                }
                chatBottomLayout.actionPopup.show();
                break;
            case 1:
                chatBottomLayout.setInputMode(ChatBottomLayout.MODE_INPUT);
                // Passes request code 223, so any result handler keyed on that code must use the
                // same number.
                chatBottomLayout.fragment.startBaseFragmentForResult(223, GraffitiFragment.class);
                break;
        }
    }
}
