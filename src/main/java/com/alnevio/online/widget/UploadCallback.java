/*
 * Receives the result of the profile upload started by UserInfoUploadThread. On success it stores
 * the user info in SocialCore and in UserInfoCache under the SDK user id, then starts a
 * LocationUploadThread kept in the dialog's saveThread. On failure it posts a task that closes the
 * progress dialog and shows a failure toast.
 */
package com.alnevio.online.widget;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.UserInfoCache;

/**
 * 用户信息上传回调
 */
class UploadCallback implements CallBack {
	
	final UserInfoUploadThread uploadThread;
	
	UploadCallback(UserInfoUploadThread uploadThread) {
		this.uploadThread = uploadThread;
	}

	@Override
	public void onSuccessed() {
		// 内存缓存用户信息
		SocialCore.getInstance().setUserInfo(uploadThread.userInfo);
		UserInfoCache.getUserInfoCache().put(uploadThread.userInfo.getSdkUserId(), 
				uploadThread.userInfo);
		// 创建保存任务并启动
		uploadThread.dialog.saveThread = new LocationUploadThread(uploadThread.dialog, uploadThread.userInfo);
		uploadThread.dialog.saveThread.start();
	}

	@Override
	public void onFailed(String errorCode) {
		uploadThread.dialog.fragment.post(new DismissDialogRunnable(this));
		uploadThread.dialog.fragment.showToast(StringResources.getString("sava_userinfo_failed"));
	}
}
