/*
 * Fills a chat row's name and avatar views, found by their tags, once the sender's user info has
 * been looked up. If the lookup fails, the numeric user id is shown in place of the name and no
 * avatar URL is passed.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class ChatSendUserCallback implements UserInfoCallback {

	final ChatFragment fragment;

	final String nameViewTag;

	final String avatarViewTag;

	final long userId;

	ChatSendUserCallback(ChatFragment fragment, String nameViewTag, String avatarViewTag, long userId) {
		this.fragment = fragment;
		this.nameViewTag = nameViewTag;
		this.avatarViewTag = avatarViewTag;
		this.userId = userId;
	}

	@Override
	public void onLoaded(UserInfo info) {
		CharSequence title = info.getDisplayName();
		fragment.applyTaggedView(title, info.getHeadUrl(), nameViewTag, avatarViewTag, false);
	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onFailed() {
		fragment.applyTaggedView(userId + "", null, nameViewTag, avatarViewTag, false);
	}

}
