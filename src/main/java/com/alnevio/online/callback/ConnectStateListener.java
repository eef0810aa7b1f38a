package com.alnevio.online.callback;

/**
 * 连接状态监听
 */
public interface ConnectStateListener {
    void onConnectRestored();

    void onReloginRequired();
}
