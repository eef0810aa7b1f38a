/*
 * Each override calls the TextView method first and then records the resulting state on the
 * fragment, where other code can read it.
 */
package com.alnevio.online.fragment;

import android.content.Context;
import android.widget.TextView;

/**
 * Copies single-line state into fragment.bulletinSingleLine whenever either setSingleLine overload
 * is called.
 */
class SingleLineTextView extends TextView {

	final ChatFragment fragment;

	SingleLineTextView(ChatFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void setSingleLine() {
		super.setSingleLine();

		// The no-argument overload always makes the view single-line, so true is stored.
		fragment.bulletinSingleLine = true;
	}

	@Override
	public void setSingleLine(boolean singleLine) {
		super.setSingleLine(singleLine);

		fragment.bulletinSingleLine = singleLine;
	}
}
