/*
 * Records the footer content height once, after the first layout, then unregisters itself; if
 * loading more had already begun, it opens the footer to that height.
 */
package com.alnevio.online.widget;

import android.view.ViewTreeObserver;

class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener

{

	final RefreshListView list;

	FooterLayoutListener(RefreshListView list) {

	  super();
	  this.list = list;
	}
	@SuppressWarnings("deprecation")
	public void onGlobalLayout() {

	  this.list.footerHeight = this.list.footerView.getContentView().getHeight();
	  this.list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	  if (list.loadingMore){
		  list.footerView.setVisibleHeight(list.footerHeight);
	  }
	}
	}
