package com.alnevio.online.fragment;

import android.content.DialogInterface;

import com.alnevio.SocialManager;
import com.alnevio.online.core.SocialCore;

class SocialHomeDialogListener implements DialogInterface.OnClickListener {
	
	final EditUserInfoFragment fragment;
	
	SocialHomeDialogListener(EditUserInfoFragment fragment)
	{
		this.fragment = fragment;
	}
	/**
	 * Lets the float ball show and closes this activity on any button. Social home opens only on a
	 * first locate that saved.
	 */
	public void onClick(DialogInterface dialog, int which)
    {
	SocialCore.getInstance().setShowFloat(true);
	fragment.activity.finish();
        if (fragment.firstLocate && fragment.isSaving)
            SocialManager.startSocialHome(fragment.activity);
        else if (fragment.firstLocate && !fragment.isSaving)
        {
        }
    }
}
