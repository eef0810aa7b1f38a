/* Stand-in for the chat client library: the result of a user profile request. */
package com.alnevio.correspondence.interfaces;

import ZXIN.UserInfo;

public interface OnSelectUserInfoCallBackListener {
	void onSuccessed(UserInfo[] userInfos);

	void onFailed(String reason);
}
