/*
 * Login result handler for the service login thread. Failure clears the loader's waiting flag so
 * its poll loop can end. Success requests user info for the loader's userId and leaves clearing
 * waiting to SelectUserInfoCallback.
 */
package com.alnevio.online.fragment;

import com.alnevio.correspondence.interfaces.OnLoginListener;
import com.alnevio.online.util.LogUtils;

class LoginCallbackListener implements OnLoginListener {
  final ServiceLoginThread thread;
  
  LoginCallbackListener(ServiceLoginThread thread) {
    this.thread = thread;
  }
  
  @Override
  public void onLoginFailed(String reason, boolean autoLogin) {
    thread.connection.owner.waiting = false;
    LogUtils.logDebug("登录失败 " + reason);
  }
  
  @Override
  public void onLoginSuccessed() {
    LogUtils.logDebug("登录成功");
    thread.connection.owner.connectManager.getChatManager()
        .selectUserInfo(new long[] { thread.connection.owner.userId },
            new SelectUserInfoCallback(this));
  }
}
