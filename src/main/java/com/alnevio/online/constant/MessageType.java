package com.alnevio.online.constant;

/**
 *
 * 描述:消息类型
 */
public enum MessageType {
	/**
	 * 未知
	 */
	UNKNOW(-1),
	/**
	 * 文本
	 */
	TEXT(0),
	/**
	 * 声音
	 */
	VOICE(1),
	/**
	 * 图片
	 */
	PIC(2),
	/**
	 * 压缩包
	 */
	ZIP(3),
	/**
	 * 提示
	 */
	HINT(4),
	/**
	 * 动图
	 */
	GIF(5);

	/**
	 * The initializer is always overwritten by the constructor. Unknown codes resolve to UNKNOW.
	 */
	private int value = 0;
	MessageType(int value) {
		this.value = value;
	}

	/**
	 * 获取消息类型
	 * @param value 值
	 * @return 消息类型
	 */
	public static MessageType fromValue(int value) {
		MessageType[] types = values();
		for (MessageType type : types) {
			if (type.value == value) {
				return type;
			}
		}
		return MessageType.UNKNOW;
	}

	public int getValue() {
		return value;
	}
}
