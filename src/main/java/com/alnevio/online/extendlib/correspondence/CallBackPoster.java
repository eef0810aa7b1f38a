/*
 * Wraps a CallBack so that each result is posted as a task through the manager's handler instead
 * of being delivered directly to the wrapped callback. A null wrapped callback makes both methods
 * do nothing.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.CallBack;

class CallBackPoster implements CallBack {
  final CallBack callBack;
  final ConnectManager manager;

  CallBackPoster(ConnectManager manager, CallBack callBack) {
    this.manager = manager;
    this.callBack = callBack;
  }

  @Override
  public void onSuccessed() {
    // This null check is what lets the posted tasks call callBack without checking it again.
    if (callBack != null) {
      manager.handler.post(new CallBackSuccessPostTask(this));
    }
  }

  @Override
  public void onFailed(String errorMessage) {
    if (callBack != null) {
      manager.handler.post(new CallBackFailurePostTask(this, errorMessage));
    }
  }
}
