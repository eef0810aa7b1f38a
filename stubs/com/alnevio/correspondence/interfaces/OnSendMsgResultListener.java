/* Stand-in for the chat client library: the result of sending a message. */
package com.alnevio.correspondence.interfaces;

public interface OnSendMsgResultListener {
	/** @param serverTime 服务器收到消息的时间 */
	void onSuccessed(long serverTime);

	void onFailed(String errorMessage);
}
