/*
 * Wraps a CallBack in the same way as CallBackPoster, but posts SecondSuccessPostTask or
 * SecondFailurePostTask through the manager's handler. When the wrapped callback is null, neither
 * result is posted.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

class SecondCallBackPoster implements CallBack {
  final CallBack callBack;
  final ConnectManager manager;

  SecondCallBackPoster(ConnectManager manager, CallBack callBack) {
    this.manager = manager;
    this.callBack = callBack;
  }

  @Override
  public void onSuccessed() {
    if (callBack != null) {
      manager.handler.post(new SecondSuccessPostTask(this));
    }
  }

  @Override
  public void onFailed(String errorMessage) {
    if (callBack != null) {
      manager.handler.post(new SecondFailurePostTask(this, errorMessage));
    }
  }
}
