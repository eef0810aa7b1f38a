package com.alnevio.online.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickWrapper
	implements android.widget.AdapterView.OnItemClickListener
{

	final RefreshListView list;
	final AdapterView.OnItemClickListener listener;
	
	
	ItemClickWrapper(RefreshListView list, AdapterView.OnItemClickListener listener) {
		this.list = list;
		this.listener = listener;
	}
	
	/**
	 * Exceptions thrown by the wrapped listener are printed and swallowed, so a click never
	 * crashes the list.
	 */
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		 // position 0 is the refresh header
		 if (paramInt == 0)
			    return;
		 try{
      listener.onItemClick(paramAdapterView, paramView, paramInt, paramLong);
		 }catch(Exception e) {
			 e.printStackTrace();
		 }
	}

}
