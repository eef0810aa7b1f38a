/*
 * Measures headerContainer once, after the first layout, into headerHeight, then unregisters
 * itself; if a refresh is already running, it opens the header to that height, which covers
 * startRefresh called before layout.
 */
package com.alnevio.online.widget;

import android.view.ViewTreeObserver;

class HeaderLayoutListener
 implements ViewTreeObserver.OnGlobalLayoutListener
{
final RefreshListView list;	
	
public HeaderLayoutListener(RefreshListView list)
{
  super();
  this.list = list;
}

@SuppressWarnings("deprecation")
public void onGlobalLayout()
{
  this.list.headerHeight = this.list.headerContainer.getHeight();
  this.list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  if (this.list.refreshing)
    this.list.headerView.setVisibleHeight(this.list.headerHeight);
}
}
