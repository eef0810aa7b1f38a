/*
 * Maps the places a friend can be added from to integer codes, and maps a code back through
 * fromValue, which treats any code it does not know as OTHER.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:添加朋友的地方
 */
public enum AddSource {
    /**
     * 其它
     */
    OTHER(-1),
    /**
     * 附近的人
     */
    NEARBY(0),
    /**
     * 通过搜索添加
     */
    SEARCH(1),
    /**
     * 世界聊天
     */
    WORLDCHAT(2),
    /**
     * 聊天
     */
    CHAT(3),
    /**
     * 房间聊天
     */
    ROOMCHAT(4),
    /**
     * 朋友列表
     */
    FRIEND(5),
    /**
     * 动态状态
     */
    NEWSTATE(6);
    private int value = 0;


    AddSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取添加朋友的类型
     * @param value 值
     * @return 那个地方添加朋友
     */
    public static AddSource fromValue(int value) {
        // Scans every constant in order; an unmatched code such as 7 or -2 falls through to OTHER,
        // whose own code is -1.
        AddSource[] sources = values();
        for (AddSource source : sources) {
            if (source.value == value) {
                return source;
            }
        }
        return OTHER;
    }
}
