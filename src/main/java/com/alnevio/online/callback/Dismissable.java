package com.alnevio.online.callback;

/**
 *
 * 描述:可释放
 */
public interface Dismissable {
    /**
     * 释放
     */
    void dismiss();
}
