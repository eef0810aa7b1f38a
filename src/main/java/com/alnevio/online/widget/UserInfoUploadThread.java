/*
 * Uploads the edited user info on a background thread. When headUrl names an existing local file,
 * that image is compressed into bytes and sent with the info's value map. An empty headUrl or a
 * missing file sends null bytes instead. UploadCallback handles the outcome, chaining on to the
 * location step or closing the progress dialog.
 */
package com.alnevio.online.widget;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.util.BitmapUtils;
import com.alnevio.online.util.StringUtils;

import java.io.File;
import java.util.Map;

/**
 * 用户信息（含头像图片）上传线程
 */
class UserInfoUploadThread extends Thread {

	final UserInfoDialog dialog;
	
	final UserInfo userInfo;
	
	UserInfoUploadThread(UserInfoDialog dialog, UserInfo userInfo) {
		this.dialog = dialog;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		byte[] bytes = null;
		if (!StringUtils.isEmpty(userInfo.getHeadUrl())) {
			// 检查图片是否存在
			if (new File(userInfo.getHeadUrl()).exists()) {
				bytes = BitmapUtils.compressToBytes(userInfo.getHeadUrl(), 250, 250, 20);
			}
		}
		ChatManager chatManager = ConnectManager.getInstance().getChatManager();
		Map infoMap = userInfo.toValueMap();
		chatManager.updateUserInfo(userInfo.getSdkUserId(), bytes, infoMap, new UploadCallback(this));
	}
}
