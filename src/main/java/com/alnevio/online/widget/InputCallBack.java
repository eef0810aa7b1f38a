/*
 * Sends the typed text by reusing the layout's own send-button click handling, but only when
 * StringUtils.isEmpty says the input is not empty.
 */
package com.alnevio.online.widget;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.util.StringUtils;

/** Sends the typed text when the input is not empty */
class InputCallBack implements CallBack {
    final ChatBottomLayout chatBottomLayout;

    InputCallBack(ChatBottomLayout layout) {
        this.chatBottomLayout = layout;
    }

    @Override
    public void onCall() {
        if (!StringUtils.isEmpty(chatBottomLayout.inputEditText.getText().toString())) {
            chatBottomLayout.onClick(chatBottomLayout.sendButton);
        }
    }
}
