/*
 * Dialog button handler for the group details fragment; its click adds no action beyond the
 * dialog's own handling of the press.
 */
package com.alnevio.online.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final GroupDetailsFragments fragment;
	
	CancelClickListener(GroupDetailsFragments fragment)
	{
		this.fragment = fragment;
	}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }
    
}
