/*
 * Receives the result of one user lookup and passes it to the waiting callbacks through the
 * handler. On success the first returned user is converted and stored in UserInfoCache and the
 * SQLite store before posting. On failure the stored copy, if there is one, is posted instead.
 */
package com.alnevio.online.util;

import ZXIN.UserInfo;

import android.content.Context;
import android.os.Handler;

import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.database.UserInfoSqLiteHelper;

final class UserInfoListener implements OnSelectUserInfoCallBackListener {
	final Handler handler;
	final long userId;

	UserInfoListener(Handler handler, long userId) {
		this.handler = handler;
		this.userId = userId;
	}

	public void onSuccessed(UserInfo[] userInfos) {
		// A null or empty result counts as a failure but, unlike onFailed, does not consult the
		// database.
		if ((userInfos == null) || (userInfos.length == 0)) {
			this.handler.post(new FailureNotifier(this));
			return;
		}
		com.alnevio.online.domain.UserInfo userInfoApp = new com.alnevio.online.domain.UserInfo();
		userInfoApp.fillFromZxin(userInfos[0]);
		UserInfoCache.userInfoCache.put(Long.valueOf(this.userId), userInfoApp);
		
		// Without a SocialCore context the user is still cached in memory and delivered, just not
		// saved to the database.
		Context context = SocialCore.getInstance().getContext();
		if(null != context){
			UserInfoSqLiteHelper sqLiteHelper = new UserInfoSqLiteHelper(context);
			sqLiteHelper.saveUserInfo(userInfoApp);//SQLite实现加入
			sqLiteHelper.close();
		}
		this.handler.post(new SuccessNotifier(this, userInfoApp));
	}

	public void onFailed(String message) {
		com.alnevio.online.domain.UserInfo userInfoApp = null;
		Context context = SocialCore.getInstance().getContext();
		if(null != context){
			UserInfoSqLiteHelper sqLiteHelper = new UserInfoSqLiteHelper(context);
			userInfoApp = sqLiteHelper.getUserInfo(this.userId);
			sqLiteHelper.close();
		}
		this.handler.post(new ResultNotifier(this, userInfoApp));
	}
}
