/*
 * Handles the user-info lookup made right after login. On success, and only while the loader is
 * still running, it clears waiting, stores the first returned user in SocialCore and joins groups.
 * Failure only clears waiting.
 */
package com.alnevio.online.fragment;

import ZXIN.UserInfo;

import com.alnevio.correspondence.interfaces.OnSelectUserInfoCallBackListener;
import com.alnevio.online.util.LogUtils;

class SelectUserInfoCallback implements OnSelectUserInfoCallBackListener {
  final LoginCallbackListener loginListener;
  
  SelectUserInfoCallback(LoginCallbackListener loginListener) {
    this.loginListener = loginListener;
  }
  
  @Override
  public void onSuccessed(UserInfo[] userInfos) {
    if (loginListener.thread.connection.owner.running) {
      LogUtils.logDebug("获取用户信息成功");
      loginListener.thread.connection.owner.waiting = false;
      // A null or empty array still clears waiting but leaves SocialCore's user info untouched.
      if (userInfos != null && userInfos.length != 0) {
        com.alnevio.online.domain.UserInfo userInfo = new com.alnevio.online.domain.UserInfo();
        userInfo.fillFromZxin(userInfos[0]);
        loginListener.thread.connection.owner.appManager
            .setUserInfo(userInfo);
        loginListener.thread.connection.owner.connectManager.joinGroups();
      }
    }
  }
  
  @Override
  public void onFailed(String reason) {
    LogUtils.logDebug("获取用户信息失败 " + reason);
    loginListener.thread.connection.owner.waiting = false;
  }
}
