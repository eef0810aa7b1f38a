package com.alnevio.online.fragment;

import ZXIN.FriendInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.StringResources;

/**
 * After a follow succeeds, the button switches to the delete action. The user is added to the
 * local follow list, which is then refreshed.
 */
class FollowCallback implements CallBack {

	final UserInfoFragment fragment;

	final long userId;

	FollowCallback(UserInfoFragment fragment, long userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onSuccessed() {
		fragment.hideLoading();
		fragment.showToast(StringResources.getString("followsucceed"));
		fragment.showFriendButtonText(StringResources.getString("delete_friend"));
		// Only the id is known here, so the name is left empty and the number 0.
		FriendInfo info = new FriendInfo(userId, "", 0L);
		fragment.connectManager.getNoticeList().add(info);
		fragment.connectManager.refreshFriendList();
	}

	@Override
	public void onFailed(String errMsg) {
		fragment.hideLoading();
		fragment.showToast(StringResources.getString("followfailed"));
	}

}
