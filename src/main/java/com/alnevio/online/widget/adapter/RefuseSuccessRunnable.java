/*
 * Runs on the UI thread after a successful refusal. It redraws the list so the invite, already
 * marked refused, shows its refused layout, then closes the dialog and shows run_successed.
 */
package com.alnevio.online.widget.adapter;

import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class RefuseSuccessRunnable implements Runnable {
	final RefuseFriendCallback callback;

	RefuseSuccessRunnable(RefuseFriendCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.click.adapter.notifyDataSetChanged();

		this.callback.click.adapter.progressDialog.dismiss();
		Toast.makeText(this.callback.click.adapter.activity,
				StringResources.getString("run_successed"), Toast.LENGTH_SHORT).show();
	}
}
