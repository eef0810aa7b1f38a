/*
 * Shared by the help screen and, through a subclass, the web request screen.
 */
package com.alnevio.online.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and toasts load errors. The title stays the one given in the
 * arguments.
 */
class HelpWebViewClient extends WebViewClient {

	final BaseFragment fragment;

	HelpWebViewClient(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// description is the WebView's text for the error, shown after a fixed prefix.
		fragment.showToast("Oh no! " + description);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation inside this view instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}
}
