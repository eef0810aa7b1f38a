/*
 * Runnable that CallBackPoster posts to call its wrapped callback's onSuccessed, relying on the
 * poster's null check.
 */
package com.alnevio.online.extendlib.correspondence;

class CallBackSuccessPostTask implements Runnable {
  final CallBackPoster poster;

  CallBackSuccessPostTask(CallBackPoster poster) {
    this.poster = poster;
  }

  @Override
  public void run() {
    poster.callBack.onSuccessed();
  }
}
