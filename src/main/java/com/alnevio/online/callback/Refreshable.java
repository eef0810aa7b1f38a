package com.alnevio.online.callback;

/**
 *
 * 描述:可刷新
 */
public interface Refreshable {
    /**
     * 刷新
     */
    void refresh();
}
