/*
 * Caches one invite row's child views so that getView can rebind a recycled FriendRequestItemView
 * without looking them up again.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FriendInviteViewHolder {
	FriendInviteViewHolder(FriendInviteAdapter adapter) {
		this.adapter = adapter;
	}

	TextView contentView;
	TextView timeView;
	TextView titleView;
	ImageView checkIcon;
	LinearLayout buttonsLayout;
	TextView agreeButton;
	TextView refuseButton;
	TextView detailButton;
	final FriendInviteAdapter adapter;
}
