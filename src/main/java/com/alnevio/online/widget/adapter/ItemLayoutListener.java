package com.alnevio.online.widget.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * Squares one grid item after its first layout.
 */
class ItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final View itemView;
	final UserListAdapter adapter;

	ItemLayoutListener(UserListAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	public void onGlobalLayout() {
		// make the item as tall as it is wide, once
		int width = this.itemView.getWidth();

		// The width matches the parent. The height copies the measured width, so an item 120 px
		// wide becomes 120 px tall.
		this.itemView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, width));
		this.itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
