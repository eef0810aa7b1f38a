/*
 * Confirm button for a dialog on the user edit screen; pressing it asks the fragment to save the
 * edited user info.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final EditUserInfoFragment fragment;
	
	ConfirmClickListener(EditUserInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.saveUserInfo();
	}
}
