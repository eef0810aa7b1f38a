package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.online.domain.Message;
import com.alnevio.online.constant.MessageCategory;
import com.alnevio.online.util.AnalyticsUtils;

/**
 * Deletes the given list entry when its dialog choice is clicked.
 */
class DeleteMessageListener implements DialogInterface.OnClickListener {

    final ChatListFragment fragment;

    final Message item;

    DeleteMessageListener(ChatListFragment fragment, Message newItem) {
        this.fragment = fragment;
        this.item = newItem;
    }

    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.recordEvent(this.fragment.activity, "click_DeleteMessage");
        // Dynamic, system and chat-notice entries are cleared through connectManager, and then the list
        // reloads. Any other entry is a chat, deleted as a group chat when groupId is above zero.
        if (this.item.getMessageType() == MessageCategory.DYNAMIC) {
            this.fragment.connectManager.deleteDynamicMessage(null);
            this.fragment.onDataChanged();
        } else if (this.item.getMessageType() == MessageCategory.SYS) {
            this.fragment.connectManager.deleteSysMessage(null);
            this.fragment.onDataChanged();
        } else if (this.item.getMessageType() == MessageCategory.CHAT_NOTICE) {
            this.fragment.connectManager.deleteChatNoticeMessage(null);
            this.fragment.onDataChanged();
        } else {
            this.fragment.deleteChat(this.item.getGroupId() > 0, this.item);
        }
    }

}
