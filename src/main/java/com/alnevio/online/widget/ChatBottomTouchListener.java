/*
 * On each touch, stores the layout's inputEditText in the static sharedInputEditText and sets the
 * layout to MODE_OTHER.
 */
package com.alnevio.online.widget;

import android.view.MotionEvent;
import android.view.View;

class ChatBottomTouchListener implements View.OnTouchListener
{
    public boolean onTouch(View v, MotionEvent event)
    {
        ChatBottomLayout.sharedInputEditText = layout.inputEditText;
        layout.setInputMode(ChatBottomLayout.MODE_OTHER);
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false;
    }

    final ChatBottomLayout layout;

    ChatBottomTouchListener(ChatBottomLayout bottomLayout)
    {
        super();
        layout = bottomLayout;
    }
}
