package com.alnevio.online.callback;

/**
 * 会话数据变化监听
 */
public interface ChatDataListener {
    void onDataChanged();
}
