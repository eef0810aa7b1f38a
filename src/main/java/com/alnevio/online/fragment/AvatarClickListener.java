/*
 * Opens the picture screen for a user's avatar when it is clicked, after recording an analytics
 * event. The avatar's head URL goes to the new screen in a Bundle under the "image_path" key.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;

import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.util.AnalyticsUtils;

class AvatarClickListener implements View.OnClickListener {

	final UserInfoFragment fragment;

	final UserInfo info;

	AvatarClickListener(UserInfoFragment fragment, UserInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AnalyticsUtils.recordEvent(fragment.activity, "click_Avatar_User");
		Bundle bundle = new Bundle();
		bundle.putString("image_path", info.getHeadUrl());
		fragment.startBaseFragment(PictureFragment.class, bundle);
	}
}
