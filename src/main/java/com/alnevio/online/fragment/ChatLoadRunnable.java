/*
 * Asks the chat fragment to load avatars for the rows between its recorded first and last visible
 * positions.
 */
package com.alnevio.online.fragment;

class ChatLoadRunnable implements Runnable {

	final ChatFragment fragment;

	ChatLoadRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.loadVisibleAvatars(fragment.firstVisiblePosition, fragment.lastVisiblePosition);
	}
}
