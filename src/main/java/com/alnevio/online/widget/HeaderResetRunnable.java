package com.alnevio.online.widget;

class HeaderResetRunnable
  implements Runnable
{
final RefreshListView list;
  
  HeaderResetRunnable(RefreshListView list)
  {
    this.list = list;
  }
  
  public void run()
  {
    // Posted by stopRefresh and stopRefreshWithAnimation. It ends refreshing and collapses the
    // header.
    this.list.refreshing = false;
    this.list.resetHeader();
  }
}
