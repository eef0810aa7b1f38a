package com.alnevio.online.callback;

/**
 * 未读数变化监听
 */
public interface ConnectListener {
    void setUnreadCount(int count);
}
