/*
 * Receives one friend's user info lookup and redraws that friend's list row at index.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.UserInfoCallback;

class FriendInfoCallBack implements UserInfoCallback
{
	
	final FriendFragment fragment;

	final long userId;
	
	final int index;
	
	FriendInfoCallBack(FriendFragment fragment, long userId, int index)
	{
		this.fragment = fragment;
		this.userId = userId;
		this.index = index;
	}
	
	@Override
	public void onLoading() {
		
	}

	@Override
	public void onLoaded(UserInfo userInfo) {
		// Puts the result in the social cache under userId before redrawing the row.
		fragment.socialCore.getCache().put(userId, userInfo);
		fragment.refreshFriendItem(userInfo, index);
	}

	@Override
	public void onFailed() {
		// On failure the row is redrawn with the bare id, boxed as a Long, instead of a UserInfo.
		fragment.refreshFriendItem(Long.valueOf(userId), index);
	}
}
