package com.alnevio.online.fragment;

import android.view.View;

/**
 * Hands the content to the WebView on the UI thread and hides the progress bar.
 */
class ScoreLoadDoneTask implements Runnable {

	final ScoreContentLoader loader;

	ScoreLoadDoneTask(ScoreContentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.webView.loadDataWithBaseURL("", loader.content, "text/html", "utf-8", "");
		loader.fragment.progressBar.setVisibility(View.GONE);
	}

}
