/*
 * Extra kinds a message can carry, coded -1, 1 and 2; fromValue maps codes back, and
 * GoodsSqliteHelper uses it to read stored goods types.
 */
package com.alnevio.online.constant;

/**
 *
 * 描述:消息额外类型
 */
public enum MessageExtraType {
    /**
     * 未知
     */
	UNKNOW(-1),
	/**
	 * 涂鸦
	 */
	GRAFFIT(1),
	/**
	 * 表情
	 */
	EXPRESSION(2);

	private int value;

    MessageExtraType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取消息的额外类型
     * @param value 值
     * @return 消息的额外类型
     */
    public static MessageExtraType fromValue(int value){
        // Code 0 has no constant, so it returns UNKNOW like any other unmatched code.
        MessageExtraType[] types = values();
        for (MessageExtraType type : types) {
            if(type.value == value)
                return type;
        }
        return MessageExtraType.UNKNOW;
    }
}
