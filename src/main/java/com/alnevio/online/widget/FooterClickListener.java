package com.alnevio.online.widget;

import android.view.View;

class FooterClickListener implements View.OnClickListener{
	
	final RefreshListView list;
	FooterClickListener(RefreshListView paramRefreshListView){
		list = paramRefreshListView;
	}
	
	@Override
	public void onClick(View paramView) {
	      // Calls startLoadMore without checking loadingMore first.
	      list.startLoadMore();		
	}
	
}
