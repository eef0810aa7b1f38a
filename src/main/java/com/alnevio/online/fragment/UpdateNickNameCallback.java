/*
 * Handles the result of a nickname update. On success it writes the new name into the UserInfo
 * object and posts UpdateNickNameFinishTask; on failure it only hides the loading indicator and
 * shows no message.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.domain.UserInfo;

class UpdateNickNameCallback implements CallBack {

	final UpdateNickNameFragment	fragment;
	final UserInfo					info;
	final String					nickName;

	UpdateNickNameCallback(UpdateNickNameFragment fragment, UserInfo info, String nickName) {
		this.fragment = fragment;
		this.info = info;
		this.nickName = nickName;
	}

	@Override
	public void onSuccessed() {
		info.setNickName(nickName);
		fragment.hideLoading();
		fragment.post(new UpdateNickNameFinishTask(this));
	}

	@Override
	public void onFailed(String error) {
		fragment.hideLoading();
	}

}
