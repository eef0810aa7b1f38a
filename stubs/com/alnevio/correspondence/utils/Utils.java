/* Stand-in for the chat client library: helpers. */
package com.alnevio.correspondence.utils;

public class Utils {
	/** 由当前时间与对方 id 生成一个正的消息 id */
	public static long createMsgID(long id) {
		return (System.currentTimeMillis() << 12 | (id & 0xFFF)) & Long.MAX_VALUE;
	}
}
