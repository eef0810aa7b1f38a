/*
 * Runs once a nickname update succeeds: it reports RESULT_OK to the caller and closes the
 * activity.
 */
package com.alnevio.online.fragment;

import android.app.Activity;

class UpdateNickNameFinishTask implements Runnable {

	final UpdateNickNameCallback	callback;

	UpdateNickNameFinishTask(UpdateNickNameCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		// The result is set before finish so the calling screen receives it.
		callback.fragment.activity.setResult(Activity.RESULT_OK);
		callback.fragment.activity.finish();
	}

}
