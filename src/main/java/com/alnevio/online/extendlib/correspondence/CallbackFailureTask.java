/*
 * Runnable that passes a stored message to the onFailed method of the owning GroupInfosListener's
 * callback, without checking that callback for null.
 */
package com.alnevio.online.extendlib.correspondence;

class CallbackFailureTask implements Runnable{
  final String message;
  final GroupInfosListener owner;

  CallbackFailureTask(final GroupInfosListener owner, final String message) {
    this.owner = owner;
    this.message = message;
  }

  public void run() {
    owner.callBack.onFailed(message);
  }
}
