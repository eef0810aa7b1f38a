/*
 * Client platform kinds, each bound to an integer code; unlike most enums here it has no lookup
 * from a code.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:终端类型
 */
public enum ClientType {
    /**
     * 未知类型
     */
    UNKONW(0),
    /**
     * Android端
     */
    ANDROID(1),
    /**
     * IOS端
     */
    IOS(2);

    private int value = -1;

    ClientType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
