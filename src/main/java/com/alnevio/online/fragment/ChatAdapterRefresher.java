package com.alnevio.online.fragment;

/**
 * notifyDataSetChanged wrapped as a Runnable for posting.
 */
class ChatAdapterRefresher implements Runnable {

	final ChatFragment fragment;

	ChatAdapterRefresher(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.messageAdapter.notifyDataSetChanged();
	}
}
