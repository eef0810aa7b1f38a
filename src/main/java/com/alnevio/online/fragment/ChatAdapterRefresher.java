package com.alnevio.online.fragment;

/**
 * Empties the messages and tells the adapter, wrapped as a Runnable for posting to the UI thread.
 */
class ChatAdapterRefresher implements Runnable {

	final ChatFragment fragment;

	ChatAdapterRefresher(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.messages.clear();
		fragment.messageAdapter.notifyDataSetChanged();
	}
}
