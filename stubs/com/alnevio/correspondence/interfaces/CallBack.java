/* Stand-in for the chat client library: the result of a chat request without data. */
package com.alnevio.correspondence.interfaces;

public interface CallBack {
	void onSuccessed();

	void onFailed(String msg);
}
