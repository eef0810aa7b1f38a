/*
 * Closes the progress dialog of the upload thread's dialog. UploadCallback posts this when the
 * upload fails.
 */
package com.alnevio.online.widget;

class DismissDialogRunnable implements Runnable {
	
	final UploadCallback callback;
	
	DismissDialogRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.uploadThread.dialog.progressDialog.dismiss();
	}
}
