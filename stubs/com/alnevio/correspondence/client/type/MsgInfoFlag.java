/* Stand-in for the chat client library: flags of a group message. */
package com.alnevio.correspondence.client.type;

public enum MsgInfoFlag {
	/** 普通消息 */
	MSG_NORMAL(0),
	/** @回复 */
	MSG_REPLY(1);

	private final int value;

	MsgInfoFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
