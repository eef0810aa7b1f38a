/*
 * Result of fetching recommended friends. On success the friends dialog is shown only when the
 * connection manager's friend list is not empty. On failure only a debug line is logged.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.LogUtils;

class RecommendCallBack implements CallBack{
	
	final FriendFragment fragment;
	
	RecommendCallBack(FriendFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccessed() {
		if (fragment.connectManager.getFriendList().size() > 0)
			fragment.showFriendsDialog(fragment.connectManager.getFriendList());
	}
	
	@Override
	public void onFailed(String string) {
		LogUtils.logDebug("FriendFragment:推荐好友获取失败！不显示推荐好友。");
	}
}
