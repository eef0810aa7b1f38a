/*
 * Posted after the location step, it closes the progress dialog, shows the saved toast, dismisses
 * the user info dialog and then calls the dialog's callback.
 */
package com.alnevio.online.widget;

import android.widget.Toast;

import com.alnevio.online.util.StringResources;

/**
 * 保存成功显示
 */
class ShowResultRunnable implements Runnable {
	
	final LocationUploadThread thread;
	
	ShowResultRunnable(LocationUploadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.dialog.progressDialog.dismiss();
		Toast.makeText(thread.dialog.activity, 
				StringResources.getString("sava_userinfo_successed"), 
				Toast.LENGTH_SHORT).show();
		thread.dialog.dismiss();
		thread.dialog.callback.onCall();
	}
}
