/*
 * Runnable that calls onSuccessed on the owning GroupInfosListener's callback, skipping the call
 * when that callback is null.
 */
package com.alnevio.online.extendlib.correspondence;

class CallbackSuccessTask implements Runnable{
  final GroupInfosListener owner;

  CallbackSuccessTask(GroupInfosListener owner) {
    this.owner = owner;
  }

  public void run() {
    if(owner.callBack != null){
      owner.callBack.onSuccessed();
    }
  }
}
