/*
 * Starts load-more on the RefreshListView each time its footer is clicked; setFooterEnabled
 * attaches it.
 */
package com.alnevio.online.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
	
	final RefreshListView list;
	FooterClickListener(RefreshListView list){
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
	      list.startLoadMore();		
	}
	
}
