/*
 * Dismiss listener that ShowFriendsDialogRunnable sets on the friends dialog; closing the dialog
 * runs no code here.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener
{
	final ShowFriendsDialogRunnable runnable;
	
	DismissListener(ShowFriendsDialogRunnable runnable)
	{
		this.runnable = runnable;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
