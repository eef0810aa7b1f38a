/*
 * Runs on the UI thread after a failed accept: it closes the progress dialog that
 * AddFriendClickListener opened and shows the run_failed toast.
 */
package com.alnevio.online.widget.adapter;

import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class AddFriendFailureRunnable implements Runnable {
	final AddFriendCallback callback;

	AddFriendFailureRunnable(AddFriendCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.click.adapter.progressDialog.dismiss();
		Toast.makeText(this.callback.click.adapter.activity,
				StringResources.getString("run_failed"), Toast.LENGTH_SHORT).show();
	}
}
