/*
 * Background thread that fetches help or score HTML, chosen by the fragment's type. It then shows
 * the HTML in the fragment's WebView on the UI thread, or posts HelpLoadErrorTask when the content
 * is empty.
 */
package com.alnevio.online.fragment;

import android.view.View;

import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;
import com.alnevio.online.util.StringUtils;

class HelpContentLoader extends Thread {

	final UsingHelpFragment fragment;

	HelpContentLoader(UsingHelpFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {

		Result result = null;
		if (fragment.type.equals("help")) {
			result = ServiceApi.getHelpDoc("1.2.0");
		} else if (fragment.type.equals("score")) {
			result = ServiceApi.getExpContent("1.2.0");
		} else {
			// For any other type the thread ends with nothing posted, so the progress bar is left
			// as it is.
			return;
		}

		// Declared final so the anonymous Runnable below can capture it.
		final String content = (String) result.getData();
		if (StringUtils.isEmpty(content)) {
			fragment.activity.runOnUiThread(new HelpLoadErrorTask(this));
		} else {
			fragment.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fragment.webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
					fragment.progressBar.setVisibility(View.GONE);
				}
				
			});
		}

	}

}
