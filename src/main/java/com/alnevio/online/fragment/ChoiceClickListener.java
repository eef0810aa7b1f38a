/*
 * Handles a pick in a single-choice dialog on the user edit screen by closing the dialog and
 * copying the pick into the fragment.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
	
	final EditUserInfoFragment fragment;
	final String[] items;
	
	ChoiceClickListener(EditUserInfoFragment fragment,String[] items)
	{
		this.fragment = fragment;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The same index picks the shown label and is stored as gender; for example, a pick at
		// position 1 shows items[1] and sets gender to 1.
		fragment.sexView.setText(items[which]);
		fragment.gender = which;
	}
}
