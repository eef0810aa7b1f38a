/*
 * Shows the feedback submit result on the UI thread, where a code of 0 means failure and any other
 * code means success.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class ShowCommitResultRunnable implements Runnable {
	
	final SubmitFeedbackThread thread;
	
	final int code;
	
	ShowCommitResultRunnable(SubmitFeedbackThread thread,int code)
	{
		this.thread = thread;
		this.code = code;
	}

	@Override
	public void run() {
		if (code == 0) {
			Toast.makeText(thread.fragment.activity, StringResources.getString("commitfail"), Toast.LENGTH_SHORT).show();
			thread.fragment.progressDialog.dismiss();
		} else {
			Toast.makeText(thread.fragment.activity, StringResources.getString("commitsuccess"), Toast.LENGTH_SHORT).show();		
			// On success, the progress dialog closes and the screen finishes only when
			// feedbackStore holds a "feedback" entry. Otherwise the method returns after the
			// toast, with the dialog still shown.
			if (!thread.fragment.feedbackStore.contains("feedback"))
				return;
			thread.fragment.feedbackStore.remove("feedback");
			thread.fragment.progressDialog.dismiss();
			thread.fragment.activity.finish();
		}
	}
}
