/*
 * Runnable that refreshes the title and icon of the visible chat rows. For each CHAT message
 * between firstVisiblePosition and lastVisiblePosition (exclusive), a one-to-one chat looks up the
 * other party through UserInfoCache with a ChatItemUserInfoCallback. A group chat uses
 * pinnedItems, or shows values cached in SettingsStore and then fetches the group with a
 * ChatItemGroupCallback. Every update goes through fragment.updateChatItem, keyed by row position.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.online.domain.Message;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.util.SettingsStore;
import com.alnevio.online.util.UserInfoCache;
import com.alnevio.online.util.UserInfoCallback;

import java.util.List;

class ChatItemRefresher implements Runnable {

    final ChatListFragment fragment;

    ChatItemRefresher(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List items = this.fragment.adapter.getItems();
        // Clamps the visible range to the list and writes the result back to the fragment.
        // Example: size 5 and lastVisiblePosition 8 gives 5, so i runs from 0 to 4.
        if (this.fragment.firstVisiblePosition < 0) {
            this.fragment.firstVisiblePosition = 0;
        }
        int size = items.size();
        if (this.fragment.lastVisiblePosition > size) {
            this.fragment.lastVisiblePosition = size;
        }
        for (int i = this.fragment.firstVisiblePosition; i < this.fragment.lastVisiblePosition; i++) {
            Message item = (Message) items.get(i);
            if (item.getMessageType() == MessageCategory.CHAT) {
                // Keys tie an update to the row at position i, for example "name3" and "icon3" for
                // i = 3.
                String nameKey = "name" + i;
                String iconKey = "icon" + i;
                long groupId = item.getGroupId();
                UserInfoCallback userInfoCallback;
                // A groupId of zero or below marks a one-to-one chat.
                if (groupId <= 0) {
                    long userId;
                    // The counterpart is whichever party is not the owning user. Example: from 10,
                    // user 10, to 20 gives 20; from 20, user 10 gives 20.
                    if (item.getFromUserId() == item.getUserId()) {
                        userId = item.getToUserId();
                    } else {
                        userId = item.getFromUserId();
                    }
                    userInfoCallback = new ChatItemUserInfoCallback(this, item, nameKey, iconKey, userId);
                    UserInfoCache.fetchUserInfo(this.fragment.handler, userId, userInfoCallback);
                } else {
                    GroupInfo group = (GroupInfo) this.fragment.pinnedItems.get(groupId);
                    if (group == null) {
                        // With no pinned group, values stored under "grp_name" and "grp_icon" plus
                        // groupId (empty by default) are shown at once, and the fetch's callback
                        // replaces them.
                        String title = SettingsStore.getInstance(this.fragment.activity).getString("grp_name" + groupId, "");
                        String iconUrl = SettingsStore.getInstance(this.fragment.activity).getString("grp_icon" + groupId, "");
                        this.fragment.updateChatItem(title, iconUrl, nameKey, iconKey);
                        this.fragment.connectManager.fetchGroupInfo(groupId, new ChatItemGroupCallback(this, groupId, item, nameKey, iconKey));
                    } else {
                        String headUrl = null;
                        if (!(group.grpHeadImageUrls == null || group.grpHeadImageUrls.length == 0)) {
                            headUrl = group.grpHeadImageUrls[0];
                        }
                        item.setTitle(group.grpName);
                        this.fragment.updateChatItem(group.grpName, headUrl, nameKey, iconKey);
                    }
                }
            }
        }
    }
}
