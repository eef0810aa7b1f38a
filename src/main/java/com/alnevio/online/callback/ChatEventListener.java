package com.alnevio.online.callback;

import com.alnevio.online.constant.MessageExtraType;

/**
 * 商品下载完成等事件监听
 */
public interface ChatEventListener {
    void onChatEvent(MessageExtraType type, long id, String key);
}
