/*
 * Holds the child views of one UserGridAdapter cell, along with a reference back to the adapter
 * that created it.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RoomItemViewHolder {
	final UserGridAdapter adapter;
	ImageView avatar;
	TextView nameText;
	ImageView icon;
	ImageView badge;
	RelativeLayout container;

	RoomItemViewHolder(UserGridAdapter adapter) {
		this.adapter = adapter;
	}
}
