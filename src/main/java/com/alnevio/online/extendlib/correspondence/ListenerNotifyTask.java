/*
 * Runnable that, when run, calls onNoticeChanged on each listener in the manager's noticeListeners
 * collection, in that collection's iteration order.
 */
package com.alnevio.online.extendlib.correspondence;

import com.alnevio.online.listener.NoticeListener;

class ListenerNotifyTask implements Runnable{
  final ConnectManager manager;

  ListenerNotifyTask(ConnectManager manager) {
    this.manager = manager;
  }

  @Override
  public void run() {
    for (NoticeListener listener : manager.noticeListeners) {
      listener.onNoticeChanged();
    }
  }
  
}
