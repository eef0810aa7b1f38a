package com.alnevio.online.callback;

/**
 * 好友事件监听
 */
public interface FriendListener {
}
