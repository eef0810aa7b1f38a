/*
 * Sets the chat fragment's title after a group fetch from whatever group ConnectManager has cached
 * for fragment.groupId. Both outcomes hide the loading view at the end.
 */
package com.alnevio.online.fragment;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.util.StringUtils;

/**
 * Titles the chat from the cached group map after a group fetch, using "unknow" when the group is
 * absent.
 */
class ChatGroupInfoCallback implements CallBack {

	final ChatFragment fragment;

	ChatGroupInfoCallback(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccessed() {
		GroupInfo info = fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		if (null == info) {
			fragment.setTitle("unknow");
		} else {
			fragment.setTitle(info.grpName);
		}
		fragment.hideLoading();
	}

	@Override
	public void onFailed(String errMsg) {
		fragment.showToast(errMsg);
		// The cache may still hold this group from an earlier fetch, so its name is preferred on
		// failure. A title already showing is kept rather than replaced with unknow.
		GroupInfo info = fragment.connectManager.getGroupInfoMap().get(fragment.groupId);
		if (null != info) {
			fragment.setTitle(info.grpName);
		} else if (StringUtils.isEmpty(fragment.getTitle())) {
			fragment.setTitle("unknow");
		}
		fragment.hideLoading();
	}
}
