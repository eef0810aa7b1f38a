/*
 * Shows the friends dialog with the given list unless it is already showing. In both cases it sets
 * a new dismiss listener on the dialog.
 */
package com.alnevio.online.fragment;

import java.util.ArrayList;

class ShowFriendsDialogRunnable implements Runnable
{
	final FriendFragment fragment;
	
	final ArrayList list;
	
	ShowFriendsDialogRunnable(FriendFragment fragment,ArrayList list)
	{
		this.fragment = fragment;
		this.list = list;
	}
	
	@Override
	public void run() {
		if (!fragment.friendsDialog.isShowing()) {
			fragment.friendsDialog.setFriends(list);
			fragment.friendsDialog.show();
		}
		fragment.friendsDialog.setOnDismissListener(new DismissListener(this));
	}
}
