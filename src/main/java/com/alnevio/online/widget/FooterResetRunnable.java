package com.alnevio.online.widget;

class FooterResetRunnable
  implements Runnable
{
final RefreshListView list;
  
  FooterResetRunnable(RefreshListView paramRefreshListView)
  {
    list = paramRefreshListView;
  }
  
  public void run()
  {
    // It clears refreshing and collapses the header, not the footer.
    this.list.refreshing = false;
    this.list.resetHeader();
  }
}
