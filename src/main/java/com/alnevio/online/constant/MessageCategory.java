/*
 * Message categories with integer codes from -1 to 5; fromValue maps a stored or received code
 * back to a constant.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:消息分类
 */
public enum MessageCategory {
    /**
     * 未知
     */
    UNKNOW(-1),
    /**
     * 聊天
     */
    CHAT(0),
    /**
     * 系统
     */
    SYS(1),
    /**
     * 动态
     */
    DYNAMIC(2),
    /**
     * 邀请
     */
    FRIEND_INVITE(3),
    /**
     * 群邀请
     */
    GROUP_INVITE(4),
    /**
     * 聊天通知
     */
    CHAT_NOTICE(5);

    private int value;

    MessageCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取分类
     * @param value 值
     * @return 分类
     */
    public static MessageCategory fromValue(int value) {
        // Any code that matches no constant, for example 6, comes back as UNKNOW, the same
        // constant whose own code is -1.
        MessageCategory[] messageCategorys = values();
        for (MessageCategory messageCategory : messageCategorys) {
            if (messageCategory.value == value) {
                return messageCategory;
            }
        }
        return UNKNOW;
    }
}
