/*
 * Receives user info for a one-to-one chat row. On load it sets the message title to the display
 * name and updates the row's name and icon views through the fragment. On failure it shows the
 * numeric user id with an empty icon URL, and loading does nothing.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class ChatItemUserInfoCallback implements UserInfoCallback {

    final Message item;

    final String nameKey;

    final String iconKey;

    final long userId;

    final ChatItemRefresher parent;

    ChatItemUserInfoCallback(ChatItemRefresher refresher, Message newItem, String newNameKey, String newIconKey, long newUserId) {
        this.parent = refresher;
        this.item = newItem;
        this.nameKey = newNameKey;
        this.iconKey = newIconKey;
        this.userId = newUserId;
    }

    @Override
    public void onLoaded(UserInfo userInfo) {
        CharSequence title = userInfo.getDisplayName();
        // Concatenation with an empty string turns the CharSequence into the String that setTitle
        // takes.
        this.item.setTitle(title + "");
        this.parent.fragment.updateChatItem(title, userInfo.getHeadUrl(), this.nameKey, this.iconKey);
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onFailed() {
        // Example: userId 42 shows "42" as the name, with no icon URL.
        this.parent.fragment.updateChatItem(this.userId + "", "", this.nameKey, this.iconKey);
    }

}
