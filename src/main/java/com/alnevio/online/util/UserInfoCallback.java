/*
 * Receives the stages of a user lookup: started, loaded or failed.
 */
package com.alnevio.online.util;

import com.alnevio.online.domain.UserInfo;

public interface UserInfoCallback {
	void onLoading();

	void onLoaded(UserInfo userInfo);

	void onFailed();
}
