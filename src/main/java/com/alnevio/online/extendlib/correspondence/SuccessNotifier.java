/*
 * Wraps a rename success so it can be posted to the handler and reported on that thread through
 * the owner's callBack.
 */
package com.alnevio.online.extendlib.correspondence;

/**
 * Runs on manager.handler and tells the rename caller of success.
 */
class SuccessNotifier implements Runnable {
  final GroupNameCallBack owner;

  SuccessNotifier(GroupNameCallBack owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.callBack.onSuccessed();
  }
}
