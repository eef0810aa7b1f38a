/*
 * Result of saving edited user info. Success stores the info as the current user and in the user
 * cache, then starts SaveLocationThread for the location upload. Failure hides loading and shows a
 * failure toast.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.CallBack;
import com.alnevio.online.core.SocialCore;
import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.UserInfoCache;

class UpdateUserInfoCallBack implements CallBack
{
	final UpdateUserInfoThread updateThread;
	
	UpdateUserInfoCallBack(UpdateUserInfoThread updateThread)
	{
		this.updateThread = updateThread;
	}
	
    @Override
    public void onSuccessed() {
    	SocialCore.getInstance().setUserInfo(updateThread.userInfo);
    	UserInfoCache.getUserInfoCache().put(updateThread.userInfo.getSdkUserId(), updateThread.userInfo);
    	// Loading stays shown here, and the success runnable posted by SaveLocationThread hides
    	// it.
    	updateThread.fragment.uploadThread = new SaveLocationThread(updateThread.fragment,updateThread.userInfo);
    	updateThread.fragment.uploadThread.start();
    }

    @Override
    public void onFailed(String error) {
    	updateThread.fragment.hideLoading();
    	updateThread.fragment.showToast(StringResources.getString("sava_userinfo_failed"));
    }
}
