/*
 * Toggles one user in UserListAdapter's selection when their row is clicked and updates that row's
 * check icon. If a selection listener is set, it passes that listener the live selectedIds list.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;

class UserItemClickListener implements View.OnClickListener {
	final long userId;
	final ImageView checkIcon;
	final long selfId;
	final UserListAdapter adapter;

	UserItemClickListener(UserListAdapter adapter, long userId,
			ImageView checkIcon, long selfId) {
		this.adapter = adapter;
		this.userId = userId;
		this.checkIcon = checkIcon;
		this.selfId = selfId;
	}

	@Override
	public void onClick(View view) {
		// The id is boxed to Long, so contains and remove compare by value and remove(Object) is
		// chosen over remove(int).
		if (this.adapter.selectedIds.contains(Long.valueOf(this.userId))) {
			this.adapter.selectedIds.remove(Long.valueOf(this.userId));
			this.adapter.notifyDataSetChanged();
			this.checkIcon.setVisibility(View.INVISIBLE);
		} else {
			this.adapter.selectedIds.add(Long.valueOf(this.userId));
			this.adapter.notifyDataSetChanged();
			// The signed-in user can be added to selectedIds but never shows a check, which
			// matches getView.
			if (this.userId == this.selfId) {
				this.checkIcon.setVisibility(View.GONE);
			} else {
				this.checkIcon.setVisibility(View.VISIBLE);
			}
		}
		if (this.adapter.selectionListener != null) {
			this.adapter.selectionListener
					.onSelectionChanged(this.adapter.selectedIds);
		}
	}
}
