package com.alnevio.online.callback;

/**
 * 未读数变化监听
 */
public interface UnreadCountListener {
    void setUnreadCount(int count);
}
