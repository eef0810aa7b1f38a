/*
 * Tags which typed slot of a stored value is meant, using integer codes 0 to 5.
 */
package com.alnevio.online.constant;

/**
 * 数据类型
 */
public enum DataType {
    /**
     * 字符串
     */
    STRING(0),
    /**
     * 布尔值
     */
    BOOLEAN(1),
    /**
     * 整形
     */
    INT(2),
    /**
     * 日期
     */
    DATA(3),
    /**
     * 长整型
     */
    LONG(4),
    /**
     * 浮点型
     */
    FLOAT(5);

    private int value;

    DataType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取数据类型
     * @param value 数据类型值
     * @return 数据类型
     */
    public static DataType fromValue(int value) {
        // There is no fallback constant here: an unknown code such as 9 returns null, so callers
        // must check for null.
        DataType[] types = values();
        for (DataType type : types) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
