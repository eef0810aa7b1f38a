package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

/**
 * Builds the tagged view once the sender's info arrives. On failure the user id as text replaces
 * the display name, and no head URL is passed.
 */
class ChatSendUserCallback implements UserInfoCallback {

	final ChatFragment fragment;

	final String nickName;

	final String content;

	final long userId;

	ChatSendUserCallback(ChatFragment fragment, String nickName, String content, long userId) {
		this.fragment = fragment;
		this.nickName = nickName;
		this.content = content;
		this.userId = userId;
	}

	@Override
	public void onLoaded(UserInfo info) {
		CharSequence title = info.getDisplayName();
		fragment.applyTaggedView(title, info.getHeadUrl(), nickName, content, false);
	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onFailed() {
		fragment.applyTaggedView(userId + "", null, nickName, content, false);
	}

}
