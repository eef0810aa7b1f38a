package com.alnevio.online.callback;

/**
 *
 * 描述:被点击
 */
public interface Clickable {
    /**
     * 点击后
     */
    void onTap();
}
