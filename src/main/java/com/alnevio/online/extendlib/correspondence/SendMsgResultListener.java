/*
 * Adapts a chat send result back to the MessageSendTask that made it. Both outcomes call
 * ConnectManager.handleSendResult with the task's manager, message and callback.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.correspondence.interfaces.OnSendMsgResultListener;

class SendMsgResultListener implements OnSendMsgResultListener {
  final MessageSendTask task;

  SendMsgResultListener(MessageSendTask task) {
    this.task = task;
  }

  public void onSuccessed(long time) {
    // The message is stamped with the reported time before the result is handled.
    task.message.setTime(time);
    ConnectManager.handleSendResult(task.manager, task.message, true,task.callBack);
  }

  public void onFailed(String errorMessage) {
    // On failure the message time is left unchanged.
    ConnectManager.handleSendResult(task.manager, task.message, false, task.callBack);
  }
}
