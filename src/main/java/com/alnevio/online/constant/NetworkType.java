/*
 * Network connection states, each holding an integer code from 0 to 2 set by its constructor.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:网络类型
 */
public enum NetworkType {
    /**
     * 无线网络类型
     */
    NETWORK_TYPE_WIFI(0),
    /**
     * MOBILE网络类型
     */
    NETWORK_TYPE_NET(1),
    /**
     * 无网络类型
     */
    NETWORK_TYPE_NONE(2);

    private int value = 0;

    NetworkType(int value) {
        this.value = value;
    }
}
