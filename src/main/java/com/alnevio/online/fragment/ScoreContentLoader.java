/*
 * Background thread that fetches help or score HTML, chosen by the fragment's type. It posts
 * ScoreLoadDoneTask to show the result, or ScoreLoadErrorTask when the content is empty; any other
 * type posts nothing.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.Result;
import com.alnevio.online.util.ServiceApi;
import com.alnevio.online.util.StringUtils;

class ScoreContentLoader extends Thread {

	final WebRequestFragment fragment;
	/**
	 * Written on this thread before either task is posted, then read by ScoreLoadDoneTask on the
	 * UI thread.
	 */
	String content;

	ScoreContentLoader(WebRequestFragment fragment) {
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
			return;
		}

		content = (String) result.getData();
		if (StringUtils.isEmpty(content)) {
			fragment.activity.runOnUiThread(new ScoreLoadErrorTask(this));
		} else {
			fragment.activity.runOnUiThread(new ScoreLoadDoneTask(this));
		}

	}

}
