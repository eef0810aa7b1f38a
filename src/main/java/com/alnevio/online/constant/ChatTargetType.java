/*
 * Chat target kinds with integer codes 0 to 2; fromValue turns a code back into a constant.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:聊天类型
 */
public enum ChatTargetType {
    /**
     * 用户聊天
     */
    CHAT_USER(0),
    /**
     * 房间聊天
     */
    CHAT_ROOM(1),
    /**
     * 酒店聊天
     */
    CHAT_HOTEL(2);
    private int value;

    ChatTargetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取聊天类型
     * @param value 值
     * @return 聊天类型
     */
    public static ChatTargetType fromValue(int value) {
        // A code outside 0 to 2 is not rejected but falls back to CHAT_USER, so a bad code reads
        // as a user chat.
        ChatTargetType[] types = values();
        for (ChatTargetType type : types) {
            if (type.value == value) {
                return type;
            }
        }
        return CHAT_USER;
    }
}
