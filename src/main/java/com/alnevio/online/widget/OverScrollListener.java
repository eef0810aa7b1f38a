/*
 * Scroll listener with one extra callback, which RefreshListView calls while its header or footer
 * moves.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.widget.AbsListView;

public interface OverScrollListener
  extends AbsListView.OnScrollListener
{
	 void onOverScroll(View view);
}
