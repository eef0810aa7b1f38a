/*
 * Completion callback for a group-info fetch started by ChatItemRefresher for one chat row. On
 * success it reads the group from the fragment's pinnedItems, sets the row message's title to the
 * group name, and passes the name and first head image URL to the row views keyed by nameKey and
 * iconKey. Failure does nothing, so the placeholder values shown before the fetch stay.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.domain.Message;

class ChatItemGroupCallback implements CallBack {

    final long groupId;

    final Message item;

    final String nameKey;

    final String iconKey;

    final ChatItemRefresher parent;

    ChatItemGroupCallback(ChatItemRefresher refresher, long newGroupId, Message newItem, String newNameKey, String newIconKey) {
        this.parent = refresher;
        this.groupId = newGroupId;
        this.item = newItem;
        this.nameKey = newNameKey;
        this.iconKey = newIconKey;
    }

    @Override
    public void onSuccessed() {
        // The group is read from pinnedItems rather than passed in, and nothing changes if
        // pinnedItems has no entry for groupId.
        GroupInfo group = (GroupInfo) this.parent.fragment.pinnedItems.get(this.groupId);
        if (group != null) {
            String headUrl = null;
            // headUrl stays null when the URL array is null or empty.
            if (!(group.grpHeadImageUrls == null || group.grpHeadImageUrls.length == 0)) {
                headUrl = group.grpHeadImageUrls[0];
            }
            this.item.setTitle(group.grpName);
            this.parent.fragment.updateChatItem(group.grpName, headUrl, this.nameKey, this.iconKey);
        }
    }

    @Override
    public void onFailed(String err) {
    }

}
