/*
 * Reads the bulletin view's line count, which is only meaningful after layout. When the text fits
 * on one line, it hides the view, makes it single-line and updates the title.
 */
package com.alnevio.online.fragment;

import android.view.View;

class ChatTitleLayoutTask implements Runnable {

	final ChatFragment fragment;

	ChatTitleLayoutTask(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 主要处理一行的情况
		// XXX 还没有处理多行的
		if (fragment.bulletinView.getLineCount() == 1) {
			fragment.bulletinView.setVisibility(View.GONE);
			fragment.bulletinView.setSingleLine();
			fragment.connectManager.updateTitle();

		}
	}
}
