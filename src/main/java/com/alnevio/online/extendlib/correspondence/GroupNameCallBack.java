/*
 * Result callback for a group rename. On success it writes the new name into the manager's cached
 * GroupInfo for the group id. Both outcomes then post a notifier for the wrapped callback through
 * the manager's handler.
 */
package com.alnevio.online.extendlib.correspondence;

import ZXIN.GroupInfo;

import com.alnevio.correspondence.interfaces.CallBack;

class GroupNameCallBack implements CallBack {
  final ConnectManager manager;
  final long groupId;
  final String groupName;
  final CallBack callBack;

  GroupNameCallBack(ConnectManager manager, long groupId, String groupName, CallBack callBack) {
    this.manager = manager;
    this.groupId = groupId;
    this.groupName = groupName;
    this.callBack = callBack;
  }

  @Override
  public void onSuccessed() {
    GroupInfo groupInfo = manager.groupInfoById.get(groupId);
    // A group missing from the cache gets no local rename, but success is still reported.
    if (groupInfo != null) {
      groupInfo.grpName = groupName;
    }

    // The cache update above still happens when the wrapped callback is null.
    if (callBack != null) {
      manager.handler.post(new SuccessNotifier(this));
    }
  }

  @Override
  public void onFailed(String errorMessage) {
    if (callBack != null) {
      manager.handler.post(new FailureNotifier(this, errorMessage));
    }
  }
}
