package com.alnevio.online.util;

import com.alnevio.online.domain.UserInfo;

/**
 * All three methods are invoked through the Handler passed to fetchUserInfo.
 */
public abstract interface UserInfoCallback {
	public abstract void onLoading();

	public abstract void onLoaded(UserInfo userInfo);

	public abstract void onFailed();
}
