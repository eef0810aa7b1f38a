/*
 * Background thread that fetches product details for the session's product id. On success it
 * stores the game info in the session and posts a runnable that opens the forum URL; otherwise it
 * posts the fragment's retry dialog task. The constructor registers the thread with the fragment
 * through threadInQueue before start is called.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;

class GameInfoLoadThread extends Thread {
  final InitForumFragment fragment;
  
  public GameInfoLoadThread(InitForumFragment fragment) {
    this.fragment = fragment;
    fragment.threadInQueue(this);
  }
  
  @Override
  public void run() {
    Result result = ServiceApi.getProductDetail(fragment.session
        .getProductId());
    // Code 1 means success. Any other code posts the fragment's retryDialogTask back to its thread
    // instead.
    if (result.getCode() == 1) {
      GameInfo gameInfo = (GameInfo) result.getData();
      fragment.session.setGameInfo(gameInfo);
      String url = gameInfo.getForumUrl();
      fragment.post(new OpenWebViewRunnable(this, url));
    } else {
      fragment.post(fragment.retryDialogTask);
    }
  }
}
