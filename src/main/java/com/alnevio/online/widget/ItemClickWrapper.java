/*
 * Wraps the caller's item click listener so that taps on row 0 do nothing, and anything the
 * wrapped listener throws is printed instead of leaving onItemClick.
 */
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
	
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		 // position 0 is the refresh header
		 if (position == 0)
			    return;
		 try{
      listener.onItemClick(parent, view, position, id);
		 }catch(Exception e) {
			 e.printStackTrace();
		 }
	}

}
