/*
 * Runnable that, when run, passes the stored error message to the onFailed method of the callback
 * wrapped by its CallBackPoster.
 */
package com.alnevio.online.extendlib.correspondence;

class CallBackFailurePostTask implements Runnable {
  final CallBackPoster poster;
  final String errorMessage;

  CallBackFailurePostTask(CallBackPoster poster, String errorMessage) {
    this.poster = poster;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    poster.callBack.onFailed(errorMessage);
  }
}
