package com.alnevio.activity;

import android.content.DialogInterface;

import com.alnevio.online.core.SocialCore;

class FirstRunDismissListener implements DialogInterface.OnDismissListener {

	final TipDialogTask parentTask;
	final SocialCore core;

	FirstRunDismissListener(TipDialogTask parentTask, SocialCore core) {
		super();
		this.parentTask = parentTask;
		this.core = core;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		core.markFirstRunDone();
	}

}
