package com.alnevio.activity;

import android.widget.Toast;

class ShowToastTask implements Runnable {

	final BaseActivity activity;
	final CharSequence text;
	final int duration;

	ShowToastTask(BaseActivity activity, CharSequence text, int duration) {
		super();
		this.activity = activity;
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		if (activity.toast != null)
			activity.toast.cancel();
		activity.toast = Toast.makeText(activity, text, duration);
		activity.toast.show();
	}

}
