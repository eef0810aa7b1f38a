/*
 * Background thread that sends feedback. Text with a blocked word gets a warning and is not sent;
 * otherwise the service's result code is shown on the UI thread.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.util.ServiceApi;

class SubmitFeedbackThread extends Thread
{
	final FeedBackFragment fragment;
	
	private String title,content;	
	
	public SubmitFeedbackThread(FeedBackFragment fragment,String title,String content) {
		this.fragment = fragment;
		this.title = title;
		this.content = content;
	}

	@Override
	public void run() {
	    
	    if (fragment.sensitiveChecker.containsWord(content)) {
		fragment.activity.runOnUiThread(new ShowSensitiveWarnRunnable(this));
		return;
	    }
	    
		int result = ServiceApi.submitSuggestion(title, content);
		fragment.activity.runOnUiThread(new ShowCommitResultRunnable(this,result));
	}
}
