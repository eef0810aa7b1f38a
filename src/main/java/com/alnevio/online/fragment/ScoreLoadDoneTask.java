package com.alnevio.online.fragment;

import android.view.View;

/**
 * Hides the progress bar once content has been handed to the WebView.
 */
class ScoreLoadDoneTask implements Runnable {

	final ScoreContentLoader loader;

	ScoreLoadDoneTask(ScoreContentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.progressBar.setVisibility(View.GONE);
	}

}
