/*
 * Submit button for the feedback screen. It ignores repeated taps and checks the text length. It
 * then shows a progress dialog and starts SubmitFeedbackThread to send the text.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.alnevio.online.util.StringResources;
import com.alnevio.online.util.TimeUtils;

class SubmitClickListener implements View.OnClickListener {
	
	final FeedBackFragment fragment;
	
	SubmitClickListener(FeedBackFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (TimeUtils.isRepeatedTap()) {
			return;
		}
		String content = fragment.contentInput.getText().toString();
		
		// Allowed lengths are 5 to 500 characters inclusive; for example, 4 characters shows the
		// too-short toast and 501 shows the too-long one.
		if (content.length() < 5) {
			Toast.makeText(fragment.activity, StringResources.getString("notless"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.length() > 500) {
			Toast.makeText(fragment.activity, StringResources.getString("nomorewords"), Toast.LENGTH_SHORT).show();
			return;
		}
		
		fragment.progressDialog = new ProgressDialog(fragment.activity);
		fragment.progressDialog.setMessage(StringResources.getString("Submission"));
		fragment.progressDialog.show();
		
		// The title is always sent empty.
		fragment.submitThread = new SubmitFeedbackThread(fragment,"",content);
		fragment.submitThread.start();
	}
}
