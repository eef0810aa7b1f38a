package com.alnevio.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ExitDialogListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.connectManager != null) {
			activity.connectManager.initChatManager();
			activity.connectManager.login();
		}
	}
}
