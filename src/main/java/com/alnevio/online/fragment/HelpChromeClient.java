/*
 * Mirrors the WebView's page-load progress onto UsingHelpFragment's progress bar.
 */
package com.alnevio.online.fragment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps the progress bar visible and updated until the page reports 100, then hides it.
 */
class HelpChromeClient extends WebChromeClient {

	final UsingHelpFragment fragment;

	HelpChromeClient(UsingHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Keeps WebChromeClient's default handling before updating the bar.
		super.onProgressChanged(view, progress);
		// For example, 40 shows the bar at 40, and 100 hides it.
		fragment.progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
		fragment.progressBar.setProgress(progress);
	}
}
