/*
 * Dialog confirm button that starts leaving the current group: it shows loading, then asks the
 * connection manager to quit the group, and MoveGroupCallBack ends the flow.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class MoveGroupClickListener implements DialogInterface.OnClickListener {
	
   final GroupDetailsFragments fragment;
   
   MoveGroupClickListener(GroupDetailsFragments fragment)
   {
	   this.fragment = fragment;
   }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.showLoading();
	    fragment.connectManager.quitGroup(fragment.groupId, new MoveGroupCallBack(this));
	}
}
