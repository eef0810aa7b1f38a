/*
 * Handles the add button by reading the adapter's selected users. It shows a short toast when none
 * are chosen, or passes the whole selection to the dialog's addFriends.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class AddFriendClickListener implements OnClickListener
{
	final FriendRecommendDialog dialog;
	AddFriendClickListener(FriendRecommendDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// The adapter exists only after setFriends has received a non-empty list; before that the
		// click does nothing.
		if(dialog.friendAdapter==null)
		{
			return;
		}else
		{
			if(dialog.friendAdapter.selectedUsers.size()==0)
			{
				// With nothing selected, no request is sent.
				Toast.makeText(dialog.activity, StringResources.getString("no_selected"), Toast.LENGTH_SHORT).show();
			}else
			{
			
				dialog.addFriends(dialog.friendAdapter.selectedUsers);
			}
		}
	}
	
}
