/*
 * Check-icon listener for one invite row in selection mode. It flips the invite's playing flag and
 * the icon's selected state, then keeps the adapter's selectedIds and allSelected in step.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.Message;

class SelectItemClickListener implements View.OnClickListener {
	final Message invite;
	final FriendInviteAdapter adapter;

	SelectItemClickListener(FriendInviteAdapter adapter, Message invite) {
		this.adapter = adapter;
		this.invite = invite;
	}

	@Override
	public void onClick(View view) {
		// the message's playing flag holds its selection state here
		boolean selected = !this.invite.isPlaying();
		this.invite.setPlaying(selected);
		view.setSelected(selected);

		if (selected) {
			this.adapter.selectedIds.add(Long.valueOf(this.invite.getMsgId()));

			// Comparing against the row count sets allSelected once the last row is checked. For
			// example, the third id added with 3 rows makes the sizes equal.
			if (this.adapter.selectedIds.size() == this.adapter.getCount()) {
				this.adapter.allSelected = true;
			}
			return;
		}
		this.adapter.allSelected = false;
		// Boxing to Long selects ArrayList.remove(Object), so the call removes this id and not the
		// element at that index.
		this.adapter.selectedIds.remove(Long.valueOf(this.invite.getMsgId()));
	}
}
