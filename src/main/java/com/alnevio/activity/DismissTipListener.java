package com.alnevio.activity;

import android.app.Dialog;
import android.view.View;

class DismissTipListener implements View.OnClickListener {
	final Dialog dialog;
	final TipDialogTask parentTask;

	DismissTipListener(TipDialogTask parentTask, Dialog dialog) {
		super();
		this.parentTask = parentTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
