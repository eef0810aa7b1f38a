/*
 * Runs on the UI thread when score or help content comes back empty. It shows a data error toast
 * and hides the progress bar.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.util.StringResources;

class ScoreLoadErrorTask implements Runnable {

	final ScoreContentLoader loader;

	ScoreLoadErrorTask(ScoreContentLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.fragment.showToast(StringResources.getString("get_data_err"));
		loader.fragment.progressBar.setVisibility(View.GONE);
	}
}
