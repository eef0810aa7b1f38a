/*
 * Handles page events for the WebViewFragment's WebView. Load errors become a toast, and the page
 * title is copied to the fragment when a page starts and finishes. Links load in this same view,
 * except the shop index page, which opens the native ShopFragment instead.
 */
package com.alnevio.online.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnevio.online.storage.AppStorage;

class WebViewClientImpl extends WebViewClient {

	final WebViewFragment fragment;

	WebViewClientImpl(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		fragment.showToast("Oh no! " + description);
	}

	/**
	 * Both paths return true, so the WebView never loads a link by itself; every other link is
	 * loaded explicitly in this view.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// the shop page opens the native shop screen instead
		if (url.contains(AppStorage.rootPath + "/socialservice/shopIndex.do")) {
			BaseFragment.startBaseFragment(fragment.activity, ShopFragment.class);
			return true;
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The title is set again here because at page start getTitle may not yet reflect the new
		// page.
		fragment.setTitle(view.getTitle());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.setTitle(view.getTitle());
	}
}
