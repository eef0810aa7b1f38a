package com.alnevio.online.callback;

import com.alnevio.online.domain.Message;

/**
 * 收到消息监听
 */
public interface GroupChatListener extends ChatDataListener {
    void onMessageReceived(Message message);
}
