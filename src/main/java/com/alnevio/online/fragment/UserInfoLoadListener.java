/*
 * Completes a user info lookup for the profile screen. Success hides loading and binds the info
 * into the fragment. Failure shows a toast and the default head image, and hides the name view and
 * the add friend and send buttons, so no action is offered for a user that did not load.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.UserInfoCallback;

class UserInfoLoadListener implements UserInfoCallback {

	final UserInfoFragment fragment;

	UserInfoLoadListener(UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(UserInfo info) {
		fragment.hideLoading();
		fragment.bindUserInfo(info);
	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onFailed() {
		fragment.hideLoading();
		fragment.showToast(StringResources.getString("get_userinfo_failed"));
		fragment.avatarView.setImageBitmap(fragment.resourceHelper.loadResBitmap(fragment.activity, "userinfo_default_head.png"));
		fragment.nameView.setVisibility(View.GONE);
		fragment.addFriendButton.setVisibility(View.GONE);
		fragment.sendButton.setVisibility(View.GONE);
	}

}
