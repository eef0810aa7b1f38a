/*
 * Packages a rename failure message with its GroupNameCallBack so the report can be posted and
 * delivered later on the handler's thread.
 */
package com.alnevio.online.extendlib.correspondence;

/**
 * Runs on manager.handler and hands the rename error on unchanged.
 */
class FailureNotifier implements Runnable {
  final GroupNameCallBack owner;
  final String errorMessage;

  FailureNotifier(GroupNameCallBack owner, String errorMessage) {
    this.owner = owner;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    // callBack is read from owner when the task runs, not when it is built.
    owner.callBack.onFailed(errorMessage);
  }
}
