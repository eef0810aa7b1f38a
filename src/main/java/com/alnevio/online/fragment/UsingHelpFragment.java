/*
 * Shows a help page in a WebView. It either loads the url argument or, when only a type is given,
 * starts a HelpContentLoader thread in onViewCreated to supply the content. onCreate reads url,
 * title and type, and createContentView builds the progress bar and web view. onViewCreated
 * attaches the HelpChromeClient and HelpWebViewClient, both created with the fragment. The title
 * is applied in onActivityCreated, and onDestroy stops and destroys the web view.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.LogUtils;

public class UsingHelpFragment extends BaseViewFragment {
	protected WebView webView;
	protected ProgressBar progressBar;
	protected String pageTitle;
	protected String url;
	protected String type;
	/**
	 * When false, onCreate reads no arguments, so url, pageTitle and type must be set some other way.
	 */
	protected boolean readArguments = true;
	WebChromeClient chromeClient = new HelpChromeClient(this);

	WebViewClient webViewClient = new HelpWebViewClient(this);
	
    /**
     * A Thread can be started only once, so onViewCreated makes a new one each time the view is
     * created with type set.
     */
    Thread helpLoader;
	
	
	/**
	 * Navigates back within the web view history when possible.
	 */
	@Override
	public void onBackPressed() {
		// Any exception from the web view is logged, and the press then falls through to
		// super.onBackPressed.
		try {
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				return;
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(true);
		if (readArguments) {
			Bundle arguments = getArguments();
			// Missing arguments while readArguments is true fail fast.
			if (arguments == null) {
				throw new IllegalStateException("getArguments() is null!!!");
			}
			url = arguments.getString("url");
			pageTitle = arguments.getString("title");
			// type is read only when url is absent, so a url always wins; with neither,
			// onViewCreated loads nothing.
			if (url == null) {
				type = arguments.getString("type");
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		if (url != null) {
			webView.loadUrl(url);
		} else if (type != null) {
			helpLoader = new HelpContentLoader(this);
			helpLoader.start();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(pageTitle);
	}

	@Override
	protected View createContentView() {
		LinearLayout contentView = new LinearLayout(activity);
		contentView.setOrientation(LinearLayout.VERTICAL);

		// Hidden 3dp bar with a 0–100 range, placed above the web view.
		progressBar = new ProgressBar(activity, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setVisibility(View.GONE);
		progressBar.setMax(100);
		contentView.addView(progressBar, LayoutParams.MATCH_PARENT,
				DensityUtils.dipToPx(activity, 3));

		webView = new WebView(activity);
		webView.requestFocus();
		WebSettings settings = webView.getSettings();
		// Caching is disabled, so each load fetches fresh content. JavaScript is enabled,
		// including automatic window opening.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		contentView.addView(webView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			// If the web view was never created, the null access is caught and logged as well.
			webView.stopLoading();
			webView.destroy();
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}
}
