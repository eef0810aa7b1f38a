/*
 * Receives the chat server's group array, stores each group in ConnectManager, tells list watchers
 * once, and then reports to the caller through a task posted on the handler.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.ChatManager;
import com.alnevio.correspondence.interfaces.CallBack;

/**
 * Stores the groups the chat server returns in manager.groupInfoById, then posts the outcome to
 * callBack on manager.handler. A failure is posted only when callBack is set.
 */
class GroupInfosListener implements ChatManager.OnResultListener<GroupInfo[]> {
  final ConnectManager manager;
  final CallBack callBack;

  GroupInfosListener(ConnectManager manager, CallBack callBack) {
    this.manager = manager;
    this.callBack = callBack;
  }

  @Override
  public void onSuccessed(GroupInfo[] groups) {
    for (GroupInfo group : groups) {
      manager.storeGroup(group);
    }
    // An empty array stores nothing but still notifies listeners and posts success.
    manager.notifyListChanged();
    // The task receives this listener and reaches callBack through it when it runs on the handler.
    manager.handler.post(new CallbackSuccessTask(this));
  }

  @Override
  public void onFailed(String message) {
    if (callBack != null) {
      manager.handler.post(new CallbackFailureTask(this, message));
    }
  }
}
