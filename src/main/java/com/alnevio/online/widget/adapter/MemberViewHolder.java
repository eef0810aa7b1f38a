/*
 * Holds the child views of one ChatHeadView row so MemberListAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.alnevio.online.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MemberViewHolder {
	final MemberListAdapter adapter;
	ImageView avatar;
	TextView nameText;
	ImageView roleIcon;
	TextView tagText;
	TextView countText;

	MemberViewHolder(MemberListAdapter adapter) {
		this.adapter = adapter;
	}
}
