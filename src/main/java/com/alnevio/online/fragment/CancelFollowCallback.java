/*
 * Handles the result of an unfollow request for one user. On success it removes that user from the
 * fragment's friend data, shows a toast and sets the button back to the add action; on failure it
 * only shows a toast.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.StringResources;

class CancelFollowCallback implements CallBack {

	final UserInfoFragment fragment;

	final long userId;

	CancelFollowCallback(UserInfoFragment fragment, long userId) {
		this.fragment = fragment;
		this.userId = userId;
	}

	@Override
	public void onSuccessed() {
		fragment.hideLoading();
		fragment.removeFriendInfo(userId);
		fragment.showToast(StringResources.getString("cancelfollow"));
		fragment.showFriendButtonText(StringResources.getString("add_friend"));
	}

	@Override
	public void onFailed(String errMsg) {
		fragment.hideLoading();
		// errMsg is not used; a fixed failure message is shown instead.
		fragment.showToast(StringResources.getString("cancelfailed"));
	}
}
