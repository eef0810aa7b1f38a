/*
 * Runs on the UI thread when the feedback text holds a blocked word: it closes the progress dialog
 * and shows a long warning toast, and nothing is sent.
 */
package com.alnevio.online.fragment;

import android.widget.Toast;

import com.alnevio.online.util.StringResources;

class ShowSensitiveWarnRunnable implements Runnable
{
    final SubmitFeedbackThread thread;

    ShowSensitiveWarnRunnable(SubmitFeedbackThread submitFeedbackThread) {
	this.thread = submitFeedbackThread;
    }

    @Override
    public void run() {
	thread.fragment.progressDialog.dismiss();
	Toast.makeText(thread.fragment.activity, StringResources.getString("sensitive_warn_tip"), Toast.LENGTH_LONG).show();
    }

}
