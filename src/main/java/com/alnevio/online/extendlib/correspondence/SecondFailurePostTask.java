/*
 * Runnable that SecondCallBackPoster posts to pass the stored error message to its wrapped
 * callback's onFailed method.
 */
package com.alnevio.online.extendlib.correspondence;

class SecondFailurePostTask implements Runnable {
  final SecondCallBackPoster poster;
  final String errorMessage;

  SecondFailurePostTask(SecondCallBackPoster poster, String errorMessage) {
    this.poster = poster;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    poster.callBack.onFailed(errorMessage);
  }
}
