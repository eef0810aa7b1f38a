/*
 * Mirrors WebView load progress in the WebRequestFragment's progress bar. The bar is visible below
 * 100, hidden at 100, and set to the current progress on every change.
 */
package com.alnevio.online.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {

	final WebRequestFragment fragment;

	WebProgressChromeClient(WebRequestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		super.onProgressChanged(view, progress);
		if (progress == 100) {
			fragment.progressBar.setVisibility(View.GONE);
		} else {
			fragment.progressBar.setVisibility(View.VISIBLE);
		}
		fragment.progressBar.setProgress(progress);
	}

}
