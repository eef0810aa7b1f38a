package com.alnevio.activity;

import android.content.DialogInterface;

import com.alnevio.online.core.SocialCore;

class SessionDismissListener implements DialogInterface.OnDismissListener {

	final TipDialogTask parentTask;
	final SocialCore session;

	SessionDismissListener(TipDialogTask parentTask, SocialCore session) {
		super();
		this.parentTask = parentTask;
		this.session = session;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		session.markFirstRunDone();
	}

}
