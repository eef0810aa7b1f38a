package com.alnevio.online.widget.adapter;

import android.view.View;

import com.alnevio.online.domain.Message;

/**
 * Toggles one row's check and keeps selectedIds and allSelected in step with it.
 */
class SelectItemClickListener implements View.OnClickListener {
	final Message invite;
	final FriendInviteAdapter adapter;

	SelectItemClickListener(FriendInviteAdapter paramFriendInviteAdapter, Message paramFriendInvite) {
		this.adapter = paramFriendInviteAdapter;
		this.invite = paramFriendInvite;
	}

	@Override
	public void onClick(View paramView) {
		// the message's playing flag holds its selection state here
		boolean bool = !this.invite.isPlaying();
		this.invite.setPlaying(bool);
		paramView.setSelected(bool);

		if (bool) {
			this.adapter.selectedIds.add(Long.valueOf(this.invite.getMsgId()));

			// allSelected turns on only when the id count equals the row count, for example 3 ids
			// with 3 rows.
			if (this.adapter.selectedIds.size() == this.adapter.getCount()) {
				this.adapter.allSelected = true;
			}
			return;
		}
		// Unchecking any row clears allSelected.
		this.adapter.allSelected = false;
		this.adapter.selectedIds.remove(Long.valueOf(this.invite.getMsgId()));
	}
}
