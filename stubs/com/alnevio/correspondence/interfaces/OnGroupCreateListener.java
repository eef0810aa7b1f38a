/* Stand-in for the chat client library: the result of creating a group. */
package com.alnevio.correspondence.interfaces;

public interface OnGroupCreateListener {
	void onCreateSuccessed(long groupId);

	void onCreateFailed(String error);
}
