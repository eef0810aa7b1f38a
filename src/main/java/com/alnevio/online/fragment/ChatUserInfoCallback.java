/*
 * Sets the chat title from the "chat_with" format string once the other user's info loads. A
 * loading indicator shows meanwhile, and is hidden on both success and failure.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.UserInfoCallback;

class ChatUserInfoCallback implements UserInfoCallback {

	final ChatFragment fragment;

	ChatUserInfoCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(UserInfo info) {
		fragment.hideLoading();
		fragment.setTitle(String.format(StringResources.getString("chat_with"), info.getDisplayName()));
	}

	@Override
	public void onLoading() {
		fragment.showLoading();
	}

	@Override
	public void onFailed() {
		fragment.hideLoading();
		// The numeric userId fills the same format here, so its placeholder must accept both a
		// string and a number.
		fragment.setTitle(String.format(StringResources.getString("chat_with"), fragment.userId));
	}

}
