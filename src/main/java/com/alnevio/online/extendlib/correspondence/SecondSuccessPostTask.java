/*
 * Runnable that SecondCallBackPoster posts to call its wrapped callback's onSuccessed, relying on
 * the poster's null check.
 */
package com.alnevio.online.extendlib.correspondence;

class SecondSuccessPostTask implements Runnable {
  final SecondCallBackPoster poster;

  SecondSuccessPostTask(SecondCallBackPoster poster) {
    this.poster = poster;
  }

  @Override
  public void run() {
    poster.callBack.onSuccessed();
  }
}
