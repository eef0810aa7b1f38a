/*
 * Adds nothing to HelpWebViewClient; it only narrows the constructor to WebRequestFragment.
 */
package com.alnevio.online.fragment;

/**
 * WebRequestFragment's client: the same as the help screen's.
 */
class RequestWebViewClient extends HelpWebViewClient {

	RequestWebViewClient(WebRequestFragment fragment) {
		super(fragment);
	}
}
